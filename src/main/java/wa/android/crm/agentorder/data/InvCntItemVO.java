/*
 * Adds nothing to the commonform InvCntItemVO of the same name; it only makes that class available
 * in this package.
 */
package wa.android.crm.agentorder.data;

/** A key/value line of the inventory or credit reply. */
public class InvCntItemVO extends wa.android.libs.commonform.data.InvCntItemVO {

	private static final long serialVersionUID = 1L;
}
