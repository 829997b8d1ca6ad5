/*
 * Behaves like the single-line text field, but the box wraps and starts at least three lines tall.
 */
package wa.android.crm.commonform.view;

import android.content.Context;
import android.text.InputType;

import wa.android.libs.commonform.data.ElementDataVO;

/** A text field of several lines. */
public class CFTextAreaView extends CFTextEditView {

	public CFTextAreaView(Context context, ElementDataVO viewAttribute) {
		super(context, viewAttribute);
		// Set after the base constructor has applied its input type, so the box wraps lines.
		editText.setSingleLine(false);
		editText.setMinLines(3);
	}

	@Override
	protected int getInputType() {
		return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
	}
}
