/*
 * Binds the list screen's views into the fields of a BOObjectListActivity and releases them again.
 * bind looks up thirteen views in the given source by id and casts each one to its field's
 * declared type. It must run after the layout is set and before any of those fields is used.
 * unbind sets the same thirteen fields back to null, after which the activity must not touch them.
 */
package wa.android.crm.opportunity.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galnovex.utils.R;

import wa.android.libs.itemview.FlowLayout;
import wa.android.libs.listview.WALoadListView;

public class BOObjectListActivity$$ViewBinder<T extends BOObjectListActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first finds one view, then casts it to the field's type. findRequiredView
   * fails with the quoted field description when the id is not in the source, so a layout that
   * lacks any of these ids stops binding at that view instead of leaving a null field. The cast
   * step likewise fails, with the same description, when the view found is of another widget
   * class.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlepanel_leftBtn, "field 'tasktitlepanelLeftBtn'");
    target.tasktitlepanelLeftBtn = finder.castView(view, R.id.titlepanel_leftBtn, "field 'tasktitlepanelLeftBtn'");
    view = finder.findRequiredView(source, R.id.titlepanel_title, "field 'tasktitlepanelTitleTextView'");
    target.tasktitlepanelTitleTextView = finder.castView(view, R.id.titlepanel_title, "field 'tasktitlepanelTitleTextView'");
    view = finder.findRequiredView(source, R.id.titlepanel_rightBtn, "field 'tasktitlepanelRightBtn'");
    target.tasktitlepanelRightBtn = finder.castView(view, R.id.titlepanel_rightBtn, "field 'tasktitlepanelRightBtn'");
    view = finder.findRequiredView(source, com.galnovex.utils.R.id.staffsearch_mirror, "field 'staffsearchMirror'");
    target.staffsearchMirror = finder.castView(view, com.galnovex.utils.R.id.staffsearch_mirror, "field 'staffsearchMirror'");
    view = finder.findRequiredView(source, com.galnovex.utils.R.id.staffsearch_delete, "field 'staffsearchDelete'");
    target.staffsearchDelete = finder.castView(view, com.galnovex.utils.R.id.staffsearch_delete, "field 'staffsearchDelete'");
    view = finder.findRequiredView(source, com.galnovex.utils.R.id.staffsearch_editText, "field 'staffsearchEditText'");
    target.staffsearchEditText = finder.castView(view, com.galnovex.utils.R.id.staffsearch_editText, "field 'staffsearchEditText'");
    view = finder.findRequiredView(source, com.galnovex.utils.R.id.cancel, "field 'cancel'");
    target.cancel = finder.castView(view, com.galnovex.utils.R.id.cancel, "field 'cancel'");
    // The title panel, search box and cancel button come from the com.galnovex.utils resources. The
    // list panels come from the app's own R, so both layouts must define these ids.
    view = finder.findRequiredView(source, wa.android.yonyoucrm.R.id.shutcut_ll, "field 'shutcutLl'");
    target.shutcutLl = finder.castView(view, wa.android.yonyoucrm.R.id.shutcut_ll, "field 'shutcutLl'");
    view = finder.findRequiredView(source, wa.android.yonyoucrm.R.id.search_listview, "field 'searchListview'");
    target.searchListview = finder.castView(view, wa.android.yonyoucrm.R.id.search_listview, "field 'searchListview'");
    view = finder.findRequiredView(source, wa.android.yonyoucrm.R.id.search_state, "field 'searchState'");
    target.searchState = finder.castView(view, wa.android.yonyoucrm.R.id.search_state, "field 'searchState'");
    // StaffList is bound as a WALoadListView, the paging list whose refresh callbacks, setCanLoad
    // and onRefreshComplete the activity depends on.
    view = finder.findRequiredView(source, wa.android.yonyoucrm.R.id.Staff_list, "field 'StaffList'");
    target.StaffList = finder.castView(view, wa.android.yonyoucrm.R.id.Staff_list, "field 'StaffList'");
    view = finder.findRequiredView(source, wa.android.yonyoucrm.R.id.stafflist_nodataPanel, "field 'stafflistNodataPanel'");
    target.stafflistNodataPanel = finder.castView(view, wa.android.yonyoucrm.R.id.stafflist_nodataPanel, "field 'stafflistNodataPanel'");
    view = finder.findRequiredView(source, wa.android.yonyoucrm.R.id.stafflist_dataPanel, "field 'stafflistDataPanel'");
    target.stafflistDataPanel = finder.castView(view, wa.android.yonyoucrm.R.id.stafflist_dataPanel, "field 'stafflistDataPanel'");
  }

  /**
   * Clears exactly the fields that bind sets, in the same order. Only the references are dropped;
   * listeners attached to the views are left as they are.
   */
  @Override public void unbind(T target) {
    target.tasktitlepanelLeftBtn = null;
    target.tasktitlepanelTitleTextView = null;
    target.tasktitlepanelRightBtn = null;
    target.staffsearchMirror = null;
    target.staffsearchDelete = null;
    target.staffsearchEditText = null;
    target.cancel = null;
    target.shutcutLl = null;
    target.searchListview = null;
    target.searchState = null;
    target.StaffList = null;
    target.stafflistNodataPanel = null;
    target.stafflistDataPanel = null;
  }
}
