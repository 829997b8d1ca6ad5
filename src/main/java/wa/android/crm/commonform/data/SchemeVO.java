/*
 * Takes its id and name from the inherited type.
 */
package wa.android.crm.commonform.data;

/** A list query scheme: id and name. */
public class SchemeVO extends wa.android.crm.agentorder.data.OrderBnsTypeVO {

	private static final long serialVersionUID = 1L;
}
