/*
 * Strips the percent sign both before formatting a set value and before saving typed text, so
 * "12.5%" with precision 2 shows as "12.50" and is saved as "12.50".
 */
package wa.android.crm.commonform.view;

import android.content.Context;

import wa.android.libs.commonform.data.ElementDataVO;

/** A percentage field: a decimal number; a "%" typed or set with it is dropped on save. */
public class CFEditPercentView extends CFEditDoubleView {

	public CFEditPercentView(Context context, ElementDataVO viewAttribute) {
		super(context, viewAttribute);
	}

	@Override
	protected String format(String value) {
		return super.format(value == null ? null : value.replace("%", ""));
	}

	@Override
	protected String toSaveValue(String text) {
		return text.replace("%", "");
	}
}
