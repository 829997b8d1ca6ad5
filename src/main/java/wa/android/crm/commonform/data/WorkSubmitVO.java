/*
 * Takes all its fields from the shared library's type.
 */
package wa.android.crm.commonform.data;

/** One submitted bill of the form list: id, name, time and state. */
public class WorkSubmitVO extends wa.android.libs.commonform.data.WorkSubmitVO {

	private static final long serialVersionUID = 1L;
}
