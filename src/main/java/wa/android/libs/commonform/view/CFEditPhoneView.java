/*
 * A text field with the phone keypad. Only the input type differs, and the parent's constructor
 * asks for it, so it must not depend on fields of this class.
 */
package wa.android.libs.commonform.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputType;

import wa.android.libs.commonform.data.ElementDataVO;

/**
 * A form field that holds a phone number.
 */
@SuppressLint("ViewConstructor")
public class CFEditPhoneView extends CFEditSimpleView {

	public CFEditPhoneView(Context context, ElementDataVO viewAttribute) {
		super(context, viewAttribute);
	}

	@Override
	protected int inputType() {
		return InputType.TYPE_CLASS_PHONE;
	}
}
