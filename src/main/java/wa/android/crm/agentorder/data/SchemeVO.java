/*
 * Adds nothing to OrderBnsTypeVO beyond its own type name.
 */
package wa.android.crm.agentorder.data;

/** An order query scheme: id and name. */
public class SchemeVO extends OrderBnsTypeVO {

	private static final long serialVersionUID = 1L;
}
