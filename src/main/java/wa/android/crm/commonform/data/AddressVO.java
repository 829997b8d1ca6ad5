/*
 * Takes all its fields and parsing from the shared library's address type.
 */
package wa.android.crm.commonform.data;

/** One address level entry (country, province, city, region...): id, code, name. */
public class AddressVO extends wa.android.libs.commonform.data.AddressVO {

	private static final long serialVersionUID = 1L;
}
