/*
 * Only switches the text field's keyboard to the phone pad; value handling is inherited from
 * CFTextEditView.
 */
package wa.android.crm.commonform.view;

import android.content.Context;
import android.text.InputType;

import wa.android.libs.commonform.data.ElementDataVO;

/** A phone number field. */
public class CFEditPhoneView extends CFTextEditView {

	public CFEditPhoneView(Context context, ElementDataVO viewAttribute) {
		super(context, viewAttribute);
	}

	@Override
	protected int getInputType() {
		return InputType.TYPE_CLASS_PHONE;
	}
}
