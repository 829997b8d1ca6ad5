/*
 * Adapter for a seven-cell week row. The constructor computes each cell's day of month once,
 * through SpecialCalendar, from the year, the month and the week. getView draws those numbers and
 * styles a cell by comparing its full yyyy-MM-dd date with the selected date and with today.
 * Months run 1 to 12, and cells run from Monday (0) to Sunday (6). setSelDate must be called
 * before the cells are drawn, or the cells redrawn afterwards, for the selection to show; pointMap
 * fills only as getView runs.
 */
package wa.android.yonyoucrm.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.view.SpecialCalendar;

/**
 * 拜访日历的一周（星期一到星期日，七格）。每格显示日期的日，今天和选中的日期另有样式；
 * 各格的视图按位置（"0" 到 "6"）放在 pointMap 中，用来显示有日程的小圆点。
 * 本月第一周里属于上个月的格子，其年月由 getCurrentYear/getCurrentMonth 给出。
 */
public class CalendarAdapter extends BaseAdapter {

    protected Context context;
    protected Resources res;
    protected SpecialCalendar sc = new SpecialCalendar();
    protected int currentYear;
    /**
     * Month 1 to 12; getWeek and SpecialCalendar both read it that way.
     */
    protected int currentMonth;
    /**
     * 1-based week of the month; week 1 is the row that holds the 1st.
     */
    protected int currentWeek;
    protected int weeksOfMonth;
    /**
     * Marks this week as the month's first row; only then are leading cells treated as
     * previous-month days.
     */
    protected boolean isStart;
    protected int clickTemp = -1;
    protected String[] dayNumber = new String[7];
    protected String selYear = "";
    protected String selMonth = "";
    protected String selDay = "";
    protected String today;
    private Map<String, View> pointMap = new HashMap<String, View>();

    public CalendarAdapter(Context context, Resources rs, int year, int month, int week,
                           int weekNum, int selPos, boolean isStart) {
        this.context = context;
        this.res = rs;
        this.currentYear = year;
        this.currentMonth = month;
        this.currentWeek = week;
        this.weeksOfMonth = weekNum;
        this.clickTemp = selPos;
        this.isStart = isStart;
        // Formatted once, in the same zero-padded form that dateOf builds, so the two can be
        // compared as strings.
        this.today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        getWeek(year, month, week);
    }

    /** 第一天所在格（0 为星期一） */
    private int firstCell(int year, int month) {
        int dayOfWeek = sc.getWeekdayOfMonth(year, month);
        // Sunday (0) maps to 6 and Monday (1) to 0, so weeks start on Monday; a month starting on
        // Wednesday (3) gives cell 2.
        return (dayOfWeek == 0 ? 7 : dayOfWeek) - 1;
    }

    private void getWeek(int year, int month, int week) {
        int first = firstCell(year, month);
        // Length of the previous month: for January, month - 1 is 0, which getDaysOfMonth reads as
        // December, and the leap test uses the prior year.
        int lastDaysOfMonth = sc.getDaysOfMonth(sc.isLeapYear(month == 1 ? year - 1 : year), month - 1);
        int daysOfMonth = sc.getDaysOfMonth(sc.isLeapYear(year), month);
        for (int i = 0; i < 7; i++) {
            // With first = 2, week 1 gives -1, 0, 1, ... for cells 0 to 6. Values below 1 borrow
            // from the previous month, giving 30 and 31 after a 31-day month. Values past the
            // month's end wrap to the next month's 1, 2, ...
            int day = (week - 1) * 7 + i - first + 1;
            if (day < 1) {
                day = lastDaysOfMonth + day;
            } else if (day > daysOfMonth) {
                day = day - daysOfMonth;
            }
            dayNumber[i] = String.valueOf(day);
        }
    }

    /** 本周各天的日（不补零） */
    public String[] getDayNumbers() {
        // Returns the adapter's own array, not a copy, so writing into it changes what getView
        // shows.
        return dayNumber;
    }

    /** 选中的日期，格式 yyyy-MM-dd */
    public void setSelDate(String date) {
        if (date == null) {
            return;
        }
        // Only a three-part string is accepted; anything else keeps the previous selection. The
        // parts are stored as given and getView matches them as strings, so month and day must be
        // zero-padded, for example 03 and not 3.
        String[] parts = date.split("-");
        if (parts.length == 3) {
            selYear = parts[0];
            selMonth = parts[1];
            selDay = parts[2];
        }
    }

    public void setSeclection(int position) {
        clickTemp = position;
    }

    /**
     * A cell belongs to the previous month only in the first week, and only to the left of the
     * 1st.
     */
    private boolean isPreviousMonthCell(int position) {
        return isStart && position < firstCell(currentYear, currentMonth);
    }

    public int getCurrentMonth(int position) {
        if (isPreviousMonthCell(position)) {
            // January wraps to 12; getCurrentYear steps the year back for the same cells.
            return currentMonth - 1 == 0 ? 12 : currentMonth - 1;
        }
        return currentMonth;
    }

    public int getCurrentYear(int position) {
        if (isPreviousMonthCell(position) && currentMonth == 1) {
            return currentYear - 1;
        }
        return currentYear;
    }

    public Map<String, View> getPointMap() {
        return pointMap;
    }

    protected String dateOf(int position) {
        int month = getCurrentMonth(position);
        int day = Integer.parseInt(dayNumber[position]);
        // Pads month and day to two digits to match today's format; month 3 and day 7 give -03-07.
        return getCurrentYear(position) + "-" + (month < 10 ? "0" : "") + month + "-" + (day < 10 ? "0" : "") + day;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_calendar, parent, false);
        }
        // Keyed by position as a string, "0" to "6"; a later call for the same position replaces
        // the earlier view.
        pointMap.put(String.valueOf(position), convertView);
        TextView tv = (TextView) convertView.findViewById(R.id.tv_calendar);
        tv.setText(dayNumber[position]);
        String date = dateOf(position);
        // Until setSelDate has stored three parts, this never equals a real date, so no cell is
        // selected.
        String selDate = selYear + "-" + selMonth + "-" + selDay;
        // Every style is reset first, because convertView may be a recycled cell that still
        // carries another cell's selection.
        tv.setSelected(false);
        tv.setTextColor(Color.BLACK);
        tv.setBackgroundColor(Color.TRANSPARENT);
        // Because of the else-if, the selected style wins over the today style when both apply.
        if (date.equals(selDate)) {
            tv.setSelected(true);
            tv.setTextColor(Color.WHITE);
            tv.setBackgroundResource(R.drawable.circle_message);
        } else if (date.equals(today)) {
            tv.setTextColor(Color.WHITE);
            tv.setBackgroundResource(R.drawable.circle_today);
        }
        return convertView;
    }
}
