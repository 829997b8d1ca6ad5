/*
 * Extends the text field with decimal input and with precision formatting. The formatting applies
 * only to values set by the form, not to typing, and subclasses reuse format to add their own
 * display rules.
 */
package wa.android.crm.commonform.view;

import android.content.Context;
import android.text.InputType;
import android.view.View;

import java.math.BigDecimal;

import wa.android.crm.commonform.activity.CommonFormActivity;
import wa.android.libs.commonform.data.ElementDataVO;
import wa.android.yonyoucrm.R;

/**
 * A decimal number field. A value set by the form is shown with the template's precision
 * (e.g. "3" with precision 2 shows "3.00"); text that is no number is shown as it is.
 */
public class CFEditDoubleView extends CFTextEditView {

	public CFEditDoubleView(Context context, ElementDataVO viewAttribute) {
		super(context, viewAttribute);
		// The amounts of an XLXSALE form (vbdef3, vbdef7) take their value from the cost discount lookup.
		if (context instanceof CommonFormActivity && ("vbdef3".equals(getItemKey()) || "vbdef7".equals(getItemKey()))
				&& String.valueOf(((CommonFormActivity) context).getFunInfo().getFuncode()).startsWith("XLXSALE")) {
			View lookup = findViewById(R.id.cfViewLookup);
			lookup.setVisibility(VISIBLE);
			lookup.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					((CommonFormActivity) getContext()).startDiscountActivity(CFEditDoubleView.this);
				}
			});
		}
	}

	@Override
	protected int getInputType() {
		// Signed decimals are allowed, so both "-" and "." can be typed.
		return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
	}

	/** The value with the template's precision, or the text unchanged when it is no number. */
	protected String format(String value) {
		// There is nothing to format when the value is empty or the template gives no positive
		// precision. The value is then returned untouched, so null stays null.
		if (value == null || value.trim().length() == 0 || viewAttribute == null
				|| viewAttribute.getPrecision() <= 0) {
			return value;
		}
		try {
			// Commas are stripped first so that a value already shown with separators can be read
			// again. Rounding is half-up, so "2.345" at precision 2 gives "2.35".
			return new BigDecimal(value.trim().replace(",", "")).setScale(viewAttribute.getPrecision(),
					BigDecimal.ROUND_HALF_UP).toPlainString();
		} catch (NumberFormatException e) {
			return value;
		}
	}

	@Override
	public void setDefaultValue(String pk, String value) {
		super.setDefaultValue(pk, format(value));
	}
}
