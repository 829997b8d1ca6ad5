/*
 * Only changes the text field's keyboard to signed whole numbers; everything else comes from
 * CFTextEditView.
 */
package wa.android.crm.commonform.view;

import android.content.Context;
import android.text.InputType;

import wa.android.libs.commonform.data.ElementDataVO;

/** A whole-number field. */
public class CFEditIntegerView extends CFTextEditView {

	public CFEditIntegerView(Context context, ElementDataVO viewAttribute) {
		super(context, viewAttribute);
	}

	@Override
	protected int getInputType() {
		return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
	}
}
