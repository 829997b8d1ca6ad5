/*
 * Adds nothing to OrderBnsTypeVO; it only gives success types a class of their own.
 */
package wa.android.crm.opportunity.data;

/** A success type offered when an opportunity is won: id and name. */
public class SuccessTypeVO extends wa.android.crm.agentorder.data.OrderBnsTypeVO {

	private static final long serialVersionUID = 1L;
}
