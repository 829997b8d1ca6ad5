/*
 * Edits one element value as text. The shown text and the element are kept in step through
 * committed: loading a value with setDefaultValue or refresh sets it without submitting. Losing
 * focus, or a call to setEditTextStr, compares the text against committed, and only on a change
 * writes the element and submits the formula. While the constructor runs, the element's length
 * picks the edit line and its precision picks the input type.
 */
package wa.android.libs.commonform.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import wa.android.libs.commonform.R;
import wa.android.libs.commonform.data.ElementDataVO;
import wa.android.libs.commonform.filed.AbsFieldValue;
import wa.android.libs.commonform.filed.FieldValueCommon;

/**
 * A form field edited as text: its name and an edit line. When the text changes and the field
 * loses focus, the element takes the new value and a formula of the field is submitted.
 */
@SuppressLint("ViewConstructor")
public class CFEditSimpleView extends AbsCommonFormView {
	protected TextView nameView;
	protected EditText editText;
	/**
	 * The last value the element already has; commit treats null as empty.
	 */
	private String committed;

	public CFEditSimpleView(Context context, ElementDataVO viewAttribute) {
		super(context, viewAttribute);
		float density = getResources().getDisplayMetrics().density;
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setMinimumHeight((int) (48 * density));
		row.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
		row.setBackgroundColor(Color.WHITE);
		nameView = new TextView(context);
		nameView.setId(R.id.cfViewName);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
		nameView.setTextColor(Color.parseColor("#666666"));
		row.addView(nameView, new LayoutParams((int) (100 * density), LayoutParams.WRAP_CONTENT));
		// Called from the constructor, before any subclass field is set.
		editText = createEditText(context);
		editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
		editText.setBackgroundColor(Color.TRANSPARENT);
		editText.setInputType(inputType());
		row.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		addView(row);
		// A field that cannot be edited is disabled and drawn grey.
		editText.setEnabled(isEdit());
		if (!isEdit()) {
			editText.setTextColor(0xffb5b5b5);
		}
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					commit();
				}
			}
		});
		if (viewAttribute != null) {
			setTitle(viewAttribute.getItemName());
			// refresh sets committed before the text, so loading the value does not count as a
			// change.
			refresh();
		}
	}

	/** The edit line (a phone field makes a phone one). */
	protected EditText createEditText(Context context) {
		// A positive length limits the text in UTF-8 bytes; a length of 0, or no element, gives a
		// plain edit line.
		int max = viewAttribute == null ? 0 : viewAttribute.getLength();
		return max > 0 ? new MaxByteLengthEditText(context, max) : new EditText(context);
	}

	/** Text, or a number when the element has a precision. */
	protected int inputType() {
		if (viewAttribute != null && viewAttribute.getPrecision() > 0) {
			// Any precision above 0 opens a signed decimal number keyboard.
			return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
		}
		return InputType.TYPE_CLASS_TEXT;
	}

	/** Takes the text into the element; a changed value submits the field's formula. */
	protected void commit() {
		String text = editText.getText().toString();
		// Example: committed "5" and text "5" returns here, while text "6" is stored and
		// submitted. An empty text with nothing committed is not submitted.
		if (text.equals(committed == null ? "" : committed)) {
			return;
		}
		committed = text;
		if (viewAttribute != null) {
			viewAttribute.setDefaultValue(text);
			// submitFomulaInterface is null when the host does not implement it, and it is passed
			// on as it is.
			viewAttribute.setPkFomula(text, submitFomulaInterface);
		}
	}

	@Override
	public void setTitle(String title) {
		nameView.setText(title);
		super.setTitle(title);
	}

	/** Sets the text as if typed, and takes it into the element. */
	public void setEditTextStr(String text) {
		editText.setText(text);
		commit();
	}

	public String getEditTextStr() {
		return editText.getText().toString();
	}

	@Override
	public AbsFieldValue getValue() {
		return new FieldValueCommon(getItemKey(), editText.getText().toString());
	}

	@Override
	public void setDefaultValue(String defaultPk, String defaultValue) {
		// committed is set before the text so that a later loss of focus does not submit the
		// loaded value.
		committed = defaultValue;
		editText.setText(defaultValue);
		if (viewAttribute != null) {
			viewAttribute.setDefaultValue(defaultValue);
		}
	}

	@Override
	public void refresh() {
		// Unlike setDefaultValue, this reads the element and does not write it back; it needs an
		// element.
		committed = viewAttribute.getDefaultValue();
		editText.setText(committed);
	}
}
