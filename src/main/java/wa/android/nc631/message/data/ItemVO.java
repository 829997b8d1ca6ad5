/*
 * Adapts the common form item to message rows, adding only the rule that a null value still leaves
 * one null entry in the value list.
 */
package wa.android.nc631.message.data;

/**
 * One name/value item of a message detail row, as parsed from the server's "item" maps; the
 * value is a list, as an item may hold several. Read like a form detail's item.
 */
public class ItemVO extends wa.android.crm.commonform.data.ItemVO {
	private static final long serialVersionUID = 1L;

	/** An item whose value list holds value (a missing value too). */
	public ItemVO(String name, String value) {
		super(name, value);
		// A null value is added as a null entry of the value list, so a missing value still counts
		// as one entry.
		if (value == null) {
			getValue().add(null);
		}
	}
}
