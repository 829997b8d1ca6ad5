/*
 * Wraps one CheckBox from the inflated item_checkbox layout, with setters for its text, its
 * checked state and whether the user can tap it.
 */
package wa.android.crm.schedule.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import wa.android.yonyoucrm.R;

public class OneCheckBoxItem extends RelativeLayout implements
		CompoundButton.OnCheckedChangeListener {

	public CheckBox checkbox;
	public Context context;

	public OneCheckBoxItem(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.item_checkbox, this, true);
		initView();
	}

	private void initView() {
		checkbox = (CheckBox) findViewById(R.id.checkBox);

	}

	public void setBoxText(String s) {
		checkbox.setText(s);
	}

	/**
	 * Only ever sets the box to checked; no method here clears it.
	 */
	public void setBoxCheck() {
		checkbox.setChecked(true);
	}

	/**
	 * Turning clickability off stops taps but keeps the checked state, and setBoxCheck still
	 * works.
	 */
	public void setCheckable(Boolean b) {
		if (b)
			checkbox.setClickable(true);
		else
			checkbox.setClickable(false);
	}

	public Boolean isChecked() {
		if (checkbox.isChecked())
			return true;
		else
			return false;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}

}
