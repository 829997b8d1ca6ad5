/*
 * Adds nothing to ItemVO; it only gives group captions a type of their own.
 */
package wa.android.crm.agentorder.data;

/** The group caption of an order list group (key "value"), read like an order's shown field. */
public class GroupItemVO extends ItemVO {

	private static final long serialVersionUID = 1L;
}
