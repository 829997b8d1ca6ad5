/*
 * Takes all its fields and parsing from the shared library's type.
 */
package wa.android.crm.commonform.data;

/** A key/value pair returned after a save (itemcollect). */
public class ItemCollectVO extends wa.android.libs.commonform.data.ItemCollectVO {

	private static final long serialVersionUID = 1L;
}
