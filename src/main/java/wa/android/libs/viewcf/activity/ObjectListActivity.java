package wa.android.libs.viewcf.activity;

/**
 * Base screen of the form object lists: the crm object list's search box, search history, paged
 * list and progress dialog.
 */
public abstract class ObjectListActivity extends wa.android.crm.object.activity.ObjectListActivity {
}
