/*
 * Rounds a value through the decimal field's format, then regroups its digits for display, and
 * toSaveValue removes the grouping again on save.
 */
package wa.android.crm.commonform.view;

import android.content.Context;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import wa.android.libs.commonform.data.ElementDataVO;

/**
 * A money field: a value set by the form is shown with thousands separators and the template's
 * precision ("1234.5" with precision 2 shows "1,234.50"); the separators are dropped on save.
 */
public class CFEditMoneyView extends CFEditDoubleView {

	public CFEditMoneyView(Context context, ElementDataVO viewAttribute) {
		super(context, viewAttribute);
	}

	@Override
	protected String format(String value) {
		// super.format has already rounded the value. With no positive precision it returns the
		// text unchanged, and the pattern below gets no decimals.
		String plain = super.format(value);
		if (plain == null || plain.trim().length() == 0) {
			return plain;
		}
		try {
			BigDecimal number = new BigDecimal(plain.trim().replace(",", ""));
			int precision = viewAttribute == null ? 0 : Math.max(0, viewAttribute.getPrecision());
			StringBuilder pattern = new StringBuilder("#,##0");
			if (precision > 0) {
				pattern.append('.');
				for (int i = 0; i < precision; i++) {
					pattern.append('0');
				}
			}
			// For example, precision 3 builds "#,##0.000", so "1234567" shows as "1,234,567.000".
			return new DecimalFormat(pattern.toString()).format(number);
		} catch (NumberFormatException e) {
			return plain;
		}
	}

	@Override
	protected String toSaveValue(String text) {
		// Only the commas are removed, so "1,234.50" is saved as "1234.50".
		return text.replace(",", "");
	}
}
