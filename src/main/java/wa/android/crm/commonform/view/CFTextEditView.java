/*
 * Edits one text value of a common form and keeps the form's formulas in step with it. Every text
 * change by the user runs the group's local formulas at once. Losing focus sends the save value to
 * the server formulas through sendFomulaChange, but only when it differs from lastSent.
 * settingText marks text written by code so the watcher skips it, and setDefaultValue seeds
 * lastSent so loading a value never triggers a request. Subclasses change the keyboard and the
 * saved form of the text by overriding getInputType and toSaveValue.
 */
package wa.android.crm.commonform.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import wa.android.crm.commonform.filed.FieldValueCommon;
import wa.android.libs.commonform.data.ElementDataVO;
import wa.android.libs.commonform.filed.AbsFieldValue;
import wa.android.yonyoucrm.R;

/**
 * A typed-in field: caption (cfViewName) and text box (cfViewTextEdit). Base of the text, phone,
 * number, money and percent fields. When the user leaves the box with a changed text, the group's
 * local formulas are run and, for formula items, the server formulas are asked.
 */
public class CFTextEditView extends AbsCommonFormView {

	protected EditText editText;
	/**
	 * The save value of the last server request, or of the loaded default; a blur with the same
	 * value sends nothing.
	 */
	private String lastSent;
	/**
	 * True only while this class itself calls setText, so the watcher can tell text set by code
	 * from typing.
	 */
	private boolean settingText = false;

	public CFTextEditView(Context context, ElementDataVO viewAttribute) {
		super(context, viewAttribute);
		View root = layoutInflater.inflate(R.layout.layout_cf_view_edit, this, true);
		editText = (EditText) root.findViewById(R.id.cfViewTextEdit);
		editText.setInputType(getInputType());
		// A length of 0 or less sets no limit.
		if (viewAttribute != null && viewAttribute.getLength() > 0) {
			editText.setFilters(new android.text.InputFilter[] {
					new android.text.InputFilter.LengthFilter(viewAttribute.getLength()) });
		}
		editText.setEnabled(isEdit());
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Skips text set by code, fields without a group and fields without local
				// computing.
				if (!settingText && groupView != null && isLocalCompute) {
					groupView.calcLocalFormulars(CFTextEditView.this);
				}
			}
		});
		editText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					sendFomulaRequest();
				}
			}
		});
	}

	/** The keyboard the field asks for. */
	protected int getInputType() {
		return InputType.TYPE_CLASS_TEXT;
	}

	/** The typed text as it is saved. */
	protected String toSaveValue(String text) {
		return text;
	}

	public String getEditTextStr() {
		return editText.getText().toString();
	}

	/** Sets the text without telling the server formulas. */
	public void setEditTextStr(String str) {
		settingText = true;
		editText.setText(str == null ? "" : str);
		// Reset before the explicit run below, so local formulas run once for this call instead of
		// also through the watcher.
		settingText = false;
		if (groupView != null && isLocalCompute) {
			groupView.calcLocalFormulars(this);
		}
	}

	/** Asks the server formulas with the current text when it changed since the last request. */
	public void sendFomulaRequest() {
		// Not trimmed here, unlike getValue, so a change in trailing spaces alone sends a new
		// request.
		String value = toSaveValue(getEditTextStr());
		if (value.equals(lastSent)) {
			return;
		}
		lastSent = value;
		sendFomulaChange(value);
	}

	@Override
	public AbsFieldValue getValue() {
		return new FieldValueCommon(getItemKey(), toSaveValue(getEditTextStr().trim()));
	}

	@Override
	public void setDefaultValue(String pk, String value) {
		settingText = true;
		editText.setText(value == null ? "" : value);
		settingText = false;
		// The loaded value counts as already sent, so the first blur without edits sends nothing.
		lastSent = toSaveValue(getEditTextStr());
	}

	@Override
	public void setEdited(boolean isEdit) {
		super.setEdited(isEdit);
		editText.setEnabled(isEdit);
	}
}
