/*
 * Adds no members, so all inherited behaviour applies unchanged; serialVersionUID is fixed at 1.
 */
package wa.android.libs.viewcf.data;

/**
 * A related-object entry of a detail (its actions, function info and parameters); the same record
 * as the crm object detail's RelateShowItem.
 */
public class RelateShowItem extends wa.android.crm.object.data.RelateShowItem {
	private static final long serialVersionUID = 1L;
}
