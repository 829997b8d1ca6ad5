/*
 * A date field whose text cannot be typed. A tap opens a DatePickerDialog preset to the shown
 * date, and the picked date is written back, copied to same-key fields of the group and sent to
 * the formulas.
 */
package wa.android.crm.commonform.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import java.util.Calendar;
import java.util.Locale;

import wa.android.crm.commonform.filed.FieldValueCommon;
import wa.android.libs.commonform.data.ElementDataVO;
import wa.android.libs.commonform.filed.AbsFieldValue;
import wa.android.yonyoucrm.R;

/**
 * A date field: tapping it opens a date picker; the date is shown and saved as yyyy-MM-dd and
 * copied to the fields of the same key (setSamekeyValue).
 */
public class CFDatePickerView extends AbsCommonFormView implements View.OnClickListener {

	private EditText eView;

	public CFDatePickerView(Context context, ElementDataVO viewAttribute) {
		super(context, viewAttribute);
		View root = layoutInflater.inflate(R.layout.layout_cf_view_edit, this, true);
		eView = (EditText) root.findViewById(R.id.cfViewTextEdit);
		// The field is not focusable, so the keyboard never opens and taps reach onClick instead
		// of editing the text.
		eView.setFocusable(false);
		eView.setCursorVisible(false);
		eView.setOnClickListener(this);
		setOnClickListener(this);
	}

	@Override
	public AbsFieldValue getValue() {
		return new FieldValueCommon(getItemKey(), eView.getText().toString().trim());
	}

	@Override
	public void setDefaultValue(String pk, String value) {
		eView.setText(value == null ? "" : value);
	}

	/** The shown date, or today when none or an unreadable one is shown. */
	private Calendar current() {
		Calendar c = Calendar.getInstance();
		String text = eView.getText().toString().trim();
		// Only the first ten characters are read, by fixed positions, so a date followed by a time
		// is accepted. Shorter text leaves today.
		if (text.length() >= 10) {
			try {
				// Calendar counts months from 0, hence the minus one; the picker listener adds it
				// back.
				c.set(Integer.parseInt(text.substring(0, 4)), Integer.parseInt(text.substring(5, 7)) - 1,
						Integer.parseInt(text.substring(8, 10)));
			} catch (NumberFormatException e) {
				c = Calendar.getInstance();
			}
		}
		return c;
	}

	@Override
	public void onClick(View v) {
		getFocus(this);
		if (!isEdit()) {
			return;
		}
		Calendar c = current();
		new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				// Zero padding keeps the fixed yyyy-MM-dd layout that current() reads back by
				// position.
				pick(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}

	void pick(String date) {
		eView.setText(date);
		if (groupView != null) {
			// The group copies the date to its other fields with the same item key and is told
			// whether it is the header group.
			groupView.setSamekeyValue(getItemKey(), null, date, groupView.isIsheaderGroupView());
		}
		sendFomulaChange(date);
	}
}
