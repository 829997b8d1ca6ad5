/*
 * A form row that shows a title and a date, and on tap opens the platform DatePickerDialog,
 * starting on today's date. The chosen date is formatted and written straight into the value
 * TextView, which is the only state the row keeps. getRealValue rebuilds a shorter string from the
 * space-separated display text. getWeekDay maps a Calendar's day of week to a localized name.
 */
package wa.android.crm.object.view;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import wa.android.yonyoucrm.R;

@SuppressLint("SimpleDateFormat")
public class BOActionSimpleDateRow extends LinearLayout {
	private TextView titleText;

	private TextView valueText;

	private Context context;

	private LayoutInflater layoutInflater;

	private ImageView arrow;

	private DateRowPickerDialog dateTimePickerDialog;

	public BOActionSimpleDateRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView("", "");
	}

	public BOActionSimpleDateRow(Context context, AttributeSet attrs, String titleText, String valueText) {
		super(context, attrs);
		this.context = context;
		initView(titleText, valueText);
	}

	private void initView(String title, String value) {
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.layout_bo_view_common, null);

		titleText = (TextView) layout.findViewById(R.id.bocommon_view_name);
		valueText = (TextView) layout.findViewById(R.id.bocommon_view_text_view);
		// The arrow is looked up only so that it can be hidden. The whole row, not an arrow, is
		// what responds to taps.
		arrow = (ImageView) layout.findViewById(R.id.bocommon_view_right_array);

		// 默认不显示
		arrow.setVisibility(View.GONE);

		titleText.setText(title);
		valueText.setText(value);

		addView(layout);

		// Any tap on the inflated layout opens a new date picker.
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dateSet();
			}
		});

	}

	public void setValue(String value) {
		valueText.setText(value);
	}

	public String getValue() {
		return valueText.getText().toString();
	}

	/**
	 * 得到显示真实value
	 */
	public String getRealValue() {
		// Keeps tokens 0 and 2 of the text split on single spaces: "x y z" gives "x z". Fewer than
		// three tokens gives "", and empty text comes back unchanged.
		String dateTime = valueText.getText().toString();
		if (dateTime != null && !"".equals(dateTime)) {
			String[] strArray = dateTime.split(" ");
			if (strArray.length >= 3) {
				dateTime = strArray[0] + " " + strArray[2];
			}
			else {
				dateTime = "";
			}
		}
		return dateTime;
	}

	private void dateSet() {

			// The picker starts on today's year, month and day each time, not on the date already
			// shown.
			Calendar c = Calendar.getInstance();
			new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
					// Calendar.getInstance() holds the current time, and set(year, month, day)
					// changes only the date fields. Hour, minute and second therefore stay at the
					// moment of selection.
					Calendar calendar = Calendar.getInstance();
					// DatePicker months are zero-based like Calendar's, so they pass through
					// without adjustment.
					calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());

					// "hh" is the 12-hour clock hour and the pattern has no AM/PM marker. The
					// result is a single token with no spaces.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-hh:mm:ss"); // 定义返回的格式
					String dateTime = sdf.format(calendar.getTime());

					valueText.setText(dateTime);

				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}

	public String getWeekDay(Calendar calendar) {
		String weekDay = "";

		// DAY_OF_WEEK is 1 for SUNDAY through 7 for SATURDAY. Any other value leaves weekDay as
		// "".
		switch (calendar.get(Calendar.DAY_OF_WEEK))
		{
		case 1:
			weekDay = context.getString(com.galnovex.summersdk.R.string.sunday);
			break;

		case 2:
			weekDay = context.getString(com.galnovex.summersdk.R.string.monday);
			break;

		case 3:
			weekDay = context.getString(com.galnovex.summersdk.R.string.tuesday);
			break;

		case 4:
			weekDay = context.getString(com.galnovex.summersdk.R.string.wednesday);
			break;

		case 5:
			weekDay = context.getString(com.galnovex.summersdk.R.string.thursday);
			break;

		case 6:
			weekDay = context.getString(com.galnovex.summersdk.R.string.friday);
			break;

		case 7:
			weekDay = context.getString(com.galnovex.summersdk.R.string.saturday);
			break;

		default:
			break;
		}

		return weekDay;

	}

}
