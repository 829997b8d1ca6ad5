/*
 * Builds the seven cells of one calendar week for an adapter view. The constructor keeps the
 * marked dates as "MM-dd" keys. It fills per-month figures from sc through getCalendar, and
 * getWeek then turns those figures into seven "MM-dd" strings held in dayNumber. getView draws
 * each cell from dayNumber: it shows a spot when the cell's key is among the marked dates, and it
 * makes the day grey or black by checking initMonth, the limit and before flags and today's date.
 * It also rings today or the selected position clickTemp, while getCurrentMonth and getCurrentYear
 * say which month and year a cell belongs to when the week spills over from the previous month.
 */
package wa.android.visittask.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.view.SpecialCalendar;

public class CalendarAdapter extends BaseAdapter {
	private int default_postion;
	private int weeksOfMonth;
	private boolean limit = false;
	private boolean isLeapyear = false; // 是否为闰年
	private int daysOfMonth = 0; // 某月的天数
	private int dayOfWeek = 0; // 具体某一天是星期几
	private int nextDayOfWeek = 0;
	private int lastDayOfWeek = 0; // 本月最后一天是星期几
	private int lastDaysOfMonth = 0; // 上一个月的天数
	private int eachDayOfWeek = 0; // 每一周有多少天
	private Context context;
	private SpecialCalendar sc = null;
	private Resources res = null;
	private Drawable drawable = null;

	private String[] dayNumber = new String[7];
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
	private String sysDate = ""; // 当前日期
	private String sys_year = "";
	private String sys_month = "";
	private String sys_day = "";
	private String currentYear = "";
	private String currentMonth = "";
	private String currentWeek = "";
	private String currentDay = "";
	/**
	 * -1 matches no position, so no cell gets the selection ring until a position is set.
	 */
	private int clickTemp = -1; // 标记选择的position

	private int week_c = 0;
	private int month = 0;

	private Map<String, View> pointMap = new HashMap<String, View>();
	/**
	 * Marked dates as "MM-dd" keys with duplicates removed in the constructor; getView looks up
	 * each cell's dayNumber entry here.
	 */
	ArrayList<String> list_map = new ArrayList<String>();
	private int pointFlag = 0; // 标记当前是否拥有小圆点
	private String lastSelectDay = "";
	private boolean before = false;
	private int initMonth;

	public boolean isBefore() {
		return before;
	}

	public void setBefore(boolean before) {
		this.before = before;
	}

	/**
	 * Only stores the index and day; the new ring appears once the adapter view redraws and
	 * getView runs again.
	 */
	public void setSeclection(int position, String day) {
		clickTemp = position;
		lastSelectDay = day;
	}

	public void setSeclection(int position) {
		clickTemp = position;
	}

	/**
	 * The "yyyy-M-d" pattern has no zero padding, so sys_month and sys_day are unpadded, which
	 * lets getView compare sys_day directly with the day text it makes through parseInt.
	 */
	public CalendarAdapter() {
		Date date = new Date();
		sysDate = sdf.format(date); // 当期日期
		sys_year = sysDate.split("-")[0];
		sys_month = sysDate.split("-")[1];
		sys_day = sysDate.split("-")[2];
		month = Integer.parseInt(sys_month);
	}

	public boolean isLimit() {
		return limit;
	}

	public void setLimit(boolean limit) {
		this.limit = limit;
	}

	private boolean isStart;

	public CalendarAdapter(Context context, Resources rs, int year_c,
			int month_c, int week_c, int week_num,
			List<String> list, boolean isStart, int in_month) {
		// this() has to run first because it fills sys_year, sys_month and sys_day, which
		// currentDay and the today ring rely on.
		this();
		this.context = context;
		this.res = rs;
		this.week_c = week_c;
		this.isStart = isStart;
		
		// A string under five characters is skipped. A longer string drops its first five
		// characters, so a "yyyy-MM-dd" value keeps "MM-dd", and a string of exactly five
		// characters is kept whole. A key already in list_map is not added again.
		for(String dateString:list){
			if(dateString.length()<5){
				// 去除不规范格式
			}else if(list_map.contains(dateString.substring(5))){
				// 去除重复日期
			}else
				if(5<dateString.length())list_map.add(dateString.substring(5));
			else
				list_map.add(dateString);
					
		}
		initMonth = in_month;
		sc = new SpecialCalendar();

		lastDayOfWeek = sc.getWeekDayOfLastMonth(year_c, month_c, sc
				.getDaysOfMonth(sc.isLeapYear(year_c), month_c));

		currentYear = String.valueOf(year_c);
		currentMonth = String.valueOf(month_c);
		currentDay = String.valueOf(sys_day); // 得到当前日期是哪天

		// getCalendar must come before getWeek, because getWeek reads the dayOfWeek and
		// lastDaysOfMonth values that getCalendar sets.
		getCalendar(Integer.parseInt(currentYear), Integer
				.parseInt(currentMonth));

		currentWeek = String.valueOf(week_c);
		getWeek(Integer.parseInt(currentYear), Integer.parseInt(currentMonth),
				Integer.parseInt(currentWeek));
	}

	/**
	 * Maps the weekday value sc reports for today to a column: 0 is treated as 7, and value n goes
	 * to position n-1, so 0 gives column 6 and 1 gives column 0. The result is also stored as the
	 * selection.
	 */
	public int getTodayPosition() {
		int dayWeek = sc.getWeekDayOfLastMonth(Integer.parseInt(sys_year),
				Integer.parseInt(sys_month), Integer.parseInt(sys_day));
		if (dayWeek == 0) {
			dayWeek = 7;
		}
		if (dayWeek == 1) {
			clickTemp = 0;
		} else {
			clickTemp = (dayWeek - 1);
		}
		return clickTemp;
	}

	/**
	 * With isStart set and a month that does not start in column 0, the cells before the first-day
	 * column belong to the previous month, and month 1 wraps to 12. For example, a first-day value
	 * of 4 makes positions 0 to 2 return the previous month; in every other case currentMonth is
	 * returned.
	 */
	public int getCurrentMonth(int position) {
		int thisDayOfWeek=sc.getWeekdayOfMonth(Integer.parseInt(currentYear), Integer
		.parseInt(currentMonth)) == 0 ? 7 : sc.getWeekdayOfMonth(Integer
		.parseInt(currentYear), Integer.parseInt(currentMonth));
		if (isStart) {
			if (thisDayOfWeek == 1) {
				return Integer.parseInt(currentMonth);
			} else if (position < thisDayOfWeek - 1) {
				return (Integer.parseInt(currentMonth) - 1) == 0 ? 12
						: Integer.parseInt(currentMonth) - 1;
			} else {
				return Integer.parseInt(currentMonth);
			}
		} else
			return Integer.parseInt(currentMonth);
	}

	/**
	 * Uses the same split as getCurrentMonth, but those leading cells get the previous year only
	 * when currentMonth is 1, so a January week with first-day value 4 gives year-1 for positions
	 * 0 to 2.
	 */
	public int getCurrentYear(int position) {
		int thisDayOfWeek = sc.getWeekdayOfMonth(Integer.parseInt(currentYear),
				Integer.parseInt(currentMonth));
		if (thisDayOfWeek == 0)
			thisDayOfWeek = 7;
		if (isStart) {
			if (thisDayOfWeek == 1)
				return Integer.parseInt(currentYear);
			else if (position < thisDayOfWeek - 1) {
				return (Integer.parseInt(currentMonth) - 1) == 0 ? Integer
						.parseInt(currentYear) - 1 : Integer
						.parseInt(currentYear);
			} else
				return Integer.parseInt(currentYear);
		} else
			return Integer.parseInt(currentYear);
	}

	/**
	 * 得到某年的某月的天数且这月的第一天是星期几
	 * 
	 * @param year
	 * @param month
	 */
	public void getCalendar(int year, int month) {
		isLeapyear = sc.isLeapYear(year); // 是否为闰年
		daysOfMonth = sc.getDaysOfMonth(isLeapyear, month); // 某月的总天数
		dayOfWeek = sc.getWeekdayOfMonth(year, month); // 某月第一天为星期几
		lastDaysOfMonth = sc.getDaysOfMonth(isLeapyear, month - 1); // 上一个月的总天数

		nextDayOfWeek = sc.getDaysOfMonth(isLeapyear, month + 1);// 下个月的总天数

	}

	/**
	 * 计算指定周七天的日期(MM-dd)
	 * 
	 * @param year
	 * @param month
	 * @param week
	 */
	public void getWeek(int year, int month, int week) {
		// Month parts are zero-padded to two digits so that substring(0, 2) and substring(3) below
		// split every entry at fixed offsets.
		String currentm = String.valueOf(month);
		String beform = String.valueOf(month - 1);
		String after = String.valueOf(month + 1);
		if (month <= 9) {
			currentm = "0" + currentm;
		}
		if (month - 1 <= 9) {
			beform = "0" + beform;
		}
		if (month + 1 <= 9) {
			after = "0" + after;
		}
		// Day numbers are worked out as offsets from the first of the month with no clamping, and
		// the Calendar step below deals with values out of range. With first-day value 3, week 1
		// gives positions 0 and 1 lastDaysOfMonth-1 and lastDaysOfMonth of the previous month, and
		// position 2 gets day 1. In week 2, position 0 gets 7-3+2+0 = 6.
		for (int i = 0; i < dayNumber.length; i++) {
			dayOfWeek = dayOfWeek == 0 ? 7 : dayOfWeek;
			if (dayOfWeek == 1)
				dayNumber[i] = currentm + "-"
						+ String.valueOf((i + 1) + (week - 1) * 7);
			else {
				if (week == 1) {
					if (i < dayOfWeek - 1) {// 第一周中属于上个月的天数
						dayNumber[i] = beform
								+ "-"
								+ String.valueOf(lastDaysOfMonth
										- (dayOfWeek - (i + 2)));
					} else {
						dayNumber[i] = currentm + "-"
								+ String.valueOf((i - dayOfWeek + 2));
					}

				} else {
					dayNumber[i] = currentm
							+ "-"
							+ String.valueOf(7 - dayOfWeek + 2 + i
									+ (week - 2) * 7);
				}

			}

			// Calendar is lenient by default, so a day past the month's end rolls into the next
			// month: "MM-31" in a 30-day month becomes the 1st of the next month. The "00" month
			// part produced in January rolls back to December of the year before, and formatting
			// with "MM-dd" then gives the real date.
			Calendar calendar = Calendar.getInstance();
			calendar.set(year, Integer.parseInt(dayNumber[i].substring(0, 2)) - 1,
					Integer.parseInt(dayNumber[i].substring(3)));

			SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");

			Date date = calendar.getTime();
			dayNumber[i] = sdf.format(date);
		}

	}

	/**
	 * 返回本周各天的日期
	 */
	public String[] getDayNumbers() {
		return dayNumber;
	}

	public Map<String, View> getPointMap() {
		return pointMap;
	}

	public void getDayInWeek(int year, int month) {

	}

	@Override
	public int getCount() {
		return dayNumber.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A new cell is inflated on every call instead of reusing convertView, so each cell starts
	 * from the layout's defaults.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		convertView = LayoutInflater.from(context).inflate(
				R.layout.item_calendar, null);
		TextView tv_spot = (TextView) convertView.findViewById(R.id.tv_spot);
		tv_spot.setVisibility(View.INVISIBLE);
		String spot = dayNumber[position];
		Log.e("daNumber", spot);
		// The lookup works because list_map and dayNumber both use the "MM-dd" form.
		if(list_map.contains(spot)){
			Log.e("spot", ""+spot);
			tv_spot.setVisibility(View.VISIBLE);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv_calendar);

		// parseInt drops the zero padding, so a day part of "05" shows as 5.
		tv.setText(""
				+ Integer.parseInt(dayNumber[position].substring(3)));

		// Without before, a cell is black only when limit is off, the cell lies in initMonth, and
		// either it is today or later or initMonth is not the current real month; all other cells
		// are grey. With before, a cell is grey when limit is on, when its month is before
		// initMonth, or when it is earlier than today in the current real month. Calendar.MONTH
		// counts from 0, hence the +1.
		if (!before) {
			if(!limit && initMonth == getCurrentMonth(position) && (Calendar.getInstance().get(Calendar.DAY_OF_MONTH)<=Integer.parseInt(spot.substring(3)) || initMonth != Calendar.getInstance().get(Calendar.MONTH)+1))
				tv.setTextColor(Color.BLACK);
			else
				tv.setTextColor(Color.GRAY);
		} else {
			if(limit || initMonth>getCurrentMonth(position)||(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)>Integer.parseInt(spot.substring(3))&&getCurrentMonth(position)==Calendar.getInstance().get(Calendar.MONTH)+1))
				tv.setTextColor(Color.GRAY);
			else
				tv.setTextColor(Color.BLACK);
		}

		// 设置当前日期时的背景图片
		if (tv.getText().toString().equals(sys_day)
				&& currentMonth.equals(String.valueOf(sys_month))
				&& currentYear.equals(String.valueOf(sys_year))&&clickTemp!=position) {
			// Reached for today's day number in the shown month when today is not the selected
			// cell. The selected cell gets circle_message in the next branch, so the selection
			// ring wins when both apply.
			tv.setSelected(true);
			tv.setTextColor(Color.WHITE);
			tv.setBackgroundResource(R.drawable.circle_today);
		} else if (clickTemp == position) {
			tv.setSelected(true);
			tv.setTextColor(Color.WHITE);
			tv.setBackgroundResource(R.drawable.circle_message);

		}
		

		return convertView;
	}

	
}
