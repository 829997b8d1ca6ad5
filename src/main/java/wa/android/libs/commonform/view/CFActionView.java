/*
 * Shows a row of name and result; a tap hands the view itself to the hosting form, which later
 * writes the answer back. The shown result is also the value this field gives for saving, so a
 * cleared answer saves an empty string.
 */
package wa.android.libs.commonform.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import wa.android.libs.commonform.R;
import wa.android.libs.commonform.activity.CommonFormActivity;
import wa.android.libs.commonform.data.ElementDataVO;
import wa.android.libs.commonform.filed.AbsFieldValue;
import wa.android.libs.commonform.filed.FieldValueCommon;

/**
 * A form field whose value the form asks the server for (e.g. a stock count): tapping it asks the
 * form (requestCFAction), the form shows the answer with showResult and clears it with reset.
 */
@SuppressLint("ViewConstructor")
public class CFActionView extends AbsCommonFormView implements View.OnClickListener {
	private final TextView nameView;
	private final TextView resultView;
	/**
	 * Starts empty, and showResult never stores null, so getValue always has a string.
	 */
	private String result = "";

	public CFActionView(Context context, ElementDataVO viewAttribute) {
		super(context, viewAttribute);
		float density = getResources().getDisplayMetrics().density;
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setMinimumHeight((int) (48 * density));
		row.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
		row.setBackgroundColor(Color.WHITE);
		nameView = new TextView(context);
		// This id is what AbsCommonFormView.setTitle looks for when it adds the required star.
		nameView.setId(R.id.cfViewName);
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
		nameView.setTextColor(Color.parseColor("#666666"));
		row.addView(nameView, new LayoutParams((int) (100 * density), LayoutParams.WRAP_CONTENT));
		resultView = new TextView(context);
		resultView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
		row.addView(resultView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		addView(row);
		setOnClickListener(this);
		if (viewAttribute != null) {
			setTitle(viewAttribute.getItemName());
		}
	}

	@Override
	public void onClick(View v) {
		// Taps do nothing outside a CommonFormActivity.
		if (getContext() instanceof CommonFormActivity) {
			CommonFormActivity form = (CommonFormActivity) getContext();
			// Header fields use requestCFAction; fields of other groups, or with no group set, use
			// requestCFActionCell.
			if (groupView != null && groupView.isIsheaderGroupView()) {
				form.requestCFAction(this);
			} else {
				form.requestCFActionCell(this);
			}
		}
	}

	/** Shows the answer of the form's request. */
	public void showResult(String result) {
		this.result = result == null ? "" : result;
		resultView.setText(this.result);
	}

	/** Clears the shown answer. */
	public void reset() {
		showResult("");
	}

	@Override
	public void setTitle(String title) {
		nameView.setText(title);
		// The plain name is set first so that the base class can replace it with the starred one.
		super.setTitle(title);
	}

	@Override
	public AbsFieldValue getValue() {
		return new FieldValueCommon(getItemKey(), result);
	}

	@Override
	public void setDefaultValue(String defaultPk, String defaultValue) {
		showResult(defaultValue);
	}

	@Override
	public void refresh() {
		// Needs an element; it shows the element's stored default value as the result.
		showResult(viewAttribute.getDefaultValue());
	}
}
