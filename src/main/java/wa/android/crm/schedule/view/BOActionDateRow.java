/*
 * A clickable form row that shows a title and a date-time value with its weekday inserted, marked
 * with a required star by default. The raw value is kept in a field, while the label shows the
 * text produced by handleTime. setIsAllDay reformats the label from getRealValue, and tapping the
 * row opens DateRowPickerDialog for this row. getValue returns the shown text, and getRealValue
 * returns the stored value without the weekday.
 */
package wa.android.crm.schedule.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import wa.android.yonyoucrm.R;

@SuppressLint("SimpleDateFormat")
public class BOActionDateRow extends LinearLayout {
	
	private TextView titleText;
	private TextView valueText;

	private ImageView arrow;
	private ImageView star;

	private LayoutInflater layoutInflater;
	private DateRowPickerDialog dateTimePickerDialog;// 时间选择器
	
	private Context context;
	/**
	 * Y or y switches the label to the all-day form; any other value shows the time.
	 */
	private String isAllday = "N";
	
	/**
	 * Raw value as set, without the weekday; only the four-argument constructor and setValue write
	 * it, so it is null after the other constructors.
	 */
	private String value;

	public BOActionDateRow(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView("", "");
		setIsNotNull(true);
	}
	
	public BOActionDateRow(Context context,
			AttributeSet attrs, Boolean isNotNull) {
		super(context, attrs);
		this.context = context;
		initView("", "");
		setIsNotNull(isNotNull);
	}

	public BOActionDateRow(Context context, AttributeSet attrs,
			String titleText, String valueText) {
		super(context, attrs);
		this.context = context;
		value = valueText;
		// valueText must not be null, because handleTime splits it.
		initView(titleText, valueText);
		setIsNotNull(true);
		
	}

	
	private void initView(String title, String value) {
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated without a parent and then added with addView, so the root's layout attributes
		// from the layout file are not applied.
		View layout = layoutInflater.inflate(
				R.layout.layout_bo_view_common, null);

		this.titleText = (TextView) layout
				.findViewById(R.id.bocommon_view_name);
		this.valueText = (TextView) layout
				.findViewById(R.id.bocommon_view_text_view);
		this.valueText.setTextColor(Color.rgb(104, 143, 223));

		this.arrow = (ImageView) layout
				.findViewById(R.id.bocommon_view_right_array);
		// The arrow is always hidden; the star starts invisible until setIsNotNull decides.
		this.arrow.setVisibility(ImageView.GONE);
		
		this.star = (ImageView) layout
				.findViewById(R.id.bocommon_view_star);
		this.star.setVisibility(ImageView.INVISIBLE);

		this.titleText.setText(title);
		this.valueText.setText(handleTime(value));

		this.addView(layout);

		layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dateSet();
			}
		});

	}
	
	public void setIsNotNull(Boolean isNotNull) {
		if (isNotNull) {
			this.star.setVisibility(ImageView.VISIBLE);
		} else
			this.star.setVisibility(ImageView.INVISIBLE);
	}
	
	/**更改显示的时间格式
	 * @param str
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	private String handleTime(String str) {
		// Splits on spaces: a value shaped "date time" becomes "date weekday time", a single part
		// is shown as it is, and all-day turns any value into "date weekday" followed by the
		// all-day text.
		String[] timeArray = str.split(" ");
		String value = "";
		if (timeArray.length >= 2) {
			value = timeArray[0] + " " + getTime(str) + " " + timeArray[1];
		} else {
			value = timeArray[0];
		}
		if (isAllday.equals("Y")||isAllday.equals("y")) {
			
			// For a date-only value the weekday parse fails, so the label shows the date, empty
			// weekday and all-day text separated by spaces.
			if(timeArray.length >= 1){
			value = timeArray[0] +" "+getTime(str)+" " + context.getResources().getString(R.string.allday);;
			}
		}
		return value;
	}
	
	/**设置是否为全天，并刷新显示
	 * @param str
	 */
	public void setIsAllDay(String str){
		// Reformats from the stored raw value rather than the shown text, so the weekday is not
		// inserted twice; null is treated as an empty string.
		isAllday = str;
		String realValue = getRealValue();
		valueText.setText(handleTime(realValue == null ? "" : realValue));
	}
	
	
	/**获取时间字符串对应的星期
	 * @param timeStr
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public String getTime(String timeStr) {
		// Only text matching this date-and-time pattern parses; any failure, including a date
		// alone, is swallowed and returns an empty weekday.
		java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		String returnStr ="";
        try {
			Date date = sdf.parse(timeStr);
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			returnStr = getWeekDay(c); 
		} catch (Exception e) {
			
		}
		return returnStr;
	}  

	public void setValue(String str) {
		value = str;
		valueText.setText(handleTime(str));
	}
	
	/**
	 * Returns the displayed text with the weekday included; use getRealValue for the stored form.
	 */
	public String getValue() {
		return valueText.getText().toString();
	}

	public String getRealValue() {
		String realValue = value;
		
		// Null or empty comes back unchanged. Three or more parts are read as date, weekday and
		// time, keeping parts 0 and 2; one or two parts are rejoined as they were.
		if (realValue!=null&&!"".equals(realValue)) {
			String[] strings = realValue.split(" ");
			if (strings.length == 1) {
				realValue = strings[0];
			} else if (strings.length == 2) {
				realValue = strings[0] + " " + strings[1];
			} else if (strings.length >= 3) {
				realValue = strings[0] + " " + strings[2];
			}
		}
		return realValue;
	}

	private void dateSet() {
		// A new dialog is created on each tap and given this row.
		dateTimePickerDialog = new DateRowPickerDialog(context, BOActionDateRow.this);
		dateTimePickerDialog.dateTimePicKDialog();
	}

	
	

	/**
	 * 获取星期
	 * 
	 * @param calendar
	 * @return
	 */
	public String getWeekDay(Calendar calendar) {

		String mWay = "";
		// Calendar numbers days from 1 for Sunday to 7 for Saturday; any other value returns the
		// empty string.
		switch (calendar.get(Calendar.DAY_OF_WEEK)) {
		case 1:
			mWay = getResources().getString(com.galnovex.summersdk.R.string.sunday);

			break;

		case 2:
			mWay = getResources().getString(com.galnovex.summersdk.R.string.monday);

			break;

		case 3:
			mWay = getResources().getString(com.galnovex.summersdk.R.string.tuesday);

			break;
		case 4:
			mWay = getResources().getString(com.galnovex.summersdk.R.string.wednesday);

			break;
		case 5:
			mWay = getResources().getString(com.galnovex.summersdk.R.string.thursday);

			break;
		case 6:
			mWay = getResources().getString(com.galnovex.summersdk.R.string.friday);

			break;
		case 7:
			mWay = getResources().getString(com.galnovex.summersdk.R.string.saturday);

			break;
		}

		return mWay;

	}
}
