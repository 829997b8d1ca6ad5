package wa.android.crm.commonform.view;

import android.content.Context;
import android.text.InputType;

import java.math.BigDecimal;

import wa.android.libs.commonform.data.ElementDataVO;

/**
 * A decimal number field. A value set by the form is shown with the template's precision
 * (e.g. "3" with precision 2 shows "3.00"); text that is no number is shown as it is.
 */
public class CFEditDoubleView extends CFTextEditView {

	public CFEditDoubleView(Context context, ElementDataVO viewAttribute) {
		super(context, viewAttribute);
	}

	@Override
	protected int getInputType() {
		return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
	}

	/** The value with the template's precision, or the text unchanged when it is no number. */
	protected String format(String value) {
		if (value == null || value.trim().length() == 0 || viewAttribute == null
				|| viewAttribute.getPrecision() <= 0) {
			return value;
		}
		try {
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
