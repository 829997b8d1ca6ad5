/*
 * Shows a dialog with a date picker and a 24-hour time picker stacked in this vertical layout,
 * starting from the row's current value, and writes the chosen moment back to the row.
 * createYearMonthView builds fresh pickers and calls init to parse the value and place the
 * pickers, then shows the dialog. After that, a change on either picker goes through
 * onDateChanged, which rebuilds the dialog title from both pickers. The inner DatePickerDialog
 * subclasses only change how their title reads as the date moves.
 */
package wa.android.crm.schedule.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.galnovex.utils.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateRowPickerDialog extends LinearLayout implements
		DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {
	private DatePicker datePicker;
	/**
	 * The dialog from the latest createYearMonthView call; onDateChanged writes its title, so it
	 * must be set before that method runs.
	 */
	private AlertDialog ad;
	/**
	 * Last title text built by onDateChanged.
	 */
	private String dateTime;
	/**
	 * Title shown when the dialog opens, built in init from the parsed calendar.
	 */
	private String initDateTime;
	private Context context;
	/**
	 * Gives the starting value and receives the saved one.
	 */
	private BOActionDateRow row;
	private TimePicker timePicker;

	public DateRowPickerDialog(Context context, BOActionDateRow row) {
		super(context);
		this.context = context;
		this.row = row;
	}

	/**
	 * Parses realVavlue with the pattern yyyy-MM-dd HH:mm:ss, loads the result into both pickers
	 * and adds them to this layout; returns this so the caller can hand it to the dialog builder.
	 */
	@SuppressLint("SimpleDateFormat")
	public DateRowPickerDialog init(DatePicker datePicker,
			TimePicker timePicker, String realVavlue) {
		Calendar calendar = Calendar.getInstance();
		String timeStr = realVavlue;
		// With three or more space-separated parts, only the first and third are parsed, joined by
		// one space, so a token between date and time is dropped; otherwise the whole string is
		// parsed.
		String[] timeStrArray = timeStr.split("\\ ");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Log.i("realVavlue", realVavlue);
		try {
			if (timeStrArray.length >= 3) {
				Date date = sdf.parse(timeStrArray[0] + " " + timeStrArray[2]);
				calendar.setTime(date);
			} else {
				Date date = sdf.parse(timeStr);
				calendar.setTime(date);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		initDateTime = calendar.get(Calendar.YEAR) + "-"
				+ calendar.get(Calendar.MONTH) + "-"
				+ calendar.get(Calendar.DAY_OF_MONTH) + " "
				+ calendar.get(Calendar.HOUR_OF_DAY) + ":"
				+ calendar.get(Calendar.MINUTE) + calendar.get(Calendar.SECOND);
		// Registers this as the date change listener, so later date changes refresh the title.
		datePicker.init(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), this);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		setOrientation(VERTICAL);
		addView(datePicker);
		addView(timePicker);
		return this;
	}

	// 日期时间选择对话框
	public AlertDialog dateTimePicKDialog() {
		return createYearMonthView();
	}

	/**
	 * 年月日时分选择
	 */

	private AlertDialog createYearMonthView() {
		// Pickers are created anew for each dialog, so the fields always point at the pickers of
		// the latest dialog.
		datePicker = new DatePicker(context);
		timePicker = new TimePicker(context);
		timePicker.setIs24HourView(true);
		// A second call drops the last dialog's pickers and takes this layout out of that dialog.
		removeAllViews();
		if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
		DateRowPickerDialog dateTimeLayout = init(datePicker, timePicker,
				row.getRealValue());

		timePicker.setOnTimeChangedListener(this);
		// The negative button, labelled with R.string.setting, is the one that saves; the positive
		// button, labelled cancel, only closes the dialog.
		ad = new AlertDialog.Builder(context)
				.setTitle(initDateTime)
				.setView(dateTimeLayout)
				.setNegativeButton(context.getString(R.string.setting),
						new DialogInterface.OnClickListener() {
							@SuppressLint("SimpleDateFormat")
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Calendar calendar = Calendar.getInstance();
								if (!timePicker.is24HourView()) {
									timePicker.setIs24HourView(true);
								}
								// Calendar.set leaves seconds and milliseconds at the current
								// time; the :00 in the format below replaces them, so saved values
								// always end in zero seconds.
								calendar.set(datePicker.getYear(),
										datePicker.getMonth(),
										datePicker.getDayOfMonth(),
										timePicker.getCurrentHour(),
										timePicker.getCurrentMinute());
								SimpleDateFormat sdf = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:00");
								String dateTime = sdf.format(calendar.getTime());
								row.setValue(dateTime);
							}
						})
				.setPositiveButton(R.string.cancel,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
							}
						}).show();
		// Runs after ad is assigned, since onDateChanged writes ad's title; it replaces the
		// initDateTime title with one built from the pickers.
		onDateChanged(null, 0, 0, 0);
		return ad;
	}

	// 时分选择
	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		// Time changes reuse the date handler, so both kinds of change refresh the title the same
		// way.
		onDateChanged(null, 0, 0, 0);
	}

	// 日期选择
	@SuppressLint("SimpleDateFormat")
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// Ignores its arguments and reads both pickers, which is why the callers can pass null and
		// zeros.
		Calendar calendar = Calendar.getInstance();
		calendar.set(datePicker.getYear(), datePicker.getMonth(),
				datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
				timePicker.getCurrentMinute());
		// Pattern letters stop at HH and the trailing 00 is literal text, so the title shows the
		// hour followed by :00 whatever minute is picked.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:00");
		dateTime = sdf.format(calendar.getTime());
		ad.setTitle(dateTime);
	}

	/**
	 * Maps Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday, to the localized day name;
	 * any other value returns an empty string.
	 */
	public String getWeekDay(Calendar calendar) {
		String weekDay = "";
		switch (calendar.get(Calendar.DAY_OF_WEEK)) {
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

	/**
	 * Date dialog whose title shows only the year followed by the localized year word on each date
	 * change.
	 */
	class YearPickerDialog extends DatePickerDialog {

		public YearPickerDialog(Context context, DatePickerDialog.OnDateSetListener callBack,
				int year, int monthOfYear, int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
		}

		@Override
		public void onDateChanged(DatePicker view, int year, int month, int day) {
			setTitle(year
					+ DateRowPickerDialog.this.context.getString(com.galnovex.summersdk.R.string.year));
		}
	}

	/**
	 * Title shows the month plus one, since DatePicker months start at 0, so month 0 shows 1
	 * followed by the month word.
	 */
	class MonthPickerDialog extends DatePickerDialog {

		public MonthPickerDialog(Context context, DatePickerDialog.OnDateSetListener callBack,
				int year, int monthOfYear, int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
		}

		@Override
		public void onDateChanged(DatePicker view, int year, int month, int day) {
			setTitle((month + 1)
					+ DateRowPickerDialog.this.context.getString(com.galnovex.summersdk.R.string.month));
		}

	}

	/**
	 * Title joins the year and the one-based month, each followed by its localized word.
	 */
	class YearMonthPickerDialog extends DatePickerDialog {

		public YearMonthPickerDialog(Context context,
				DatePickerDialog.OnDateSetListener callBack, int year, int monthOfYear,
				int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
		}

		@Override
		public void onDateChanged(DatePicker view, int year, int month, int day) {
			setTitle(year
					+ DateRowPickerDialog.this.context.getString(com.galnovex.summersdk.R.string.year)
					+ (month + 1)
					+ DateRowPickerDialog.this.context.getString(com.galnovex.summersdk.R.string.month));
		}

	}
}
