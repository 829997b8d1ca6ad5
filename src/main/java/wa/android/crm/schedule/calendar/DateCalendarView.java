/*
 * The constructor builds 42 cells once, in row order, and every later call only relabels them.
 * showMonthOf computes the Sunday start and the end 41 days later, then updateCalendar walks the
 * cells one day at a time from that start. Every selection path (tap, month move,
 * updateToTargetDate) goes through selectDate, which clears the time, redraws, and only then
 * notifies. The fold flag is reapplied after each redraw, so a month move while folded still shows
 * just the selected week.
 */
package wa.android.crm.schedule.calendar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Month calendar of the schedule screens: a weekday header and six weeks of day cells
 * (DateWidgetDayCell), Sunday first. A tap selects a day; a fling moves by a month; hideCalender
 * folds the month to the week of the selected day. After each change of the selection the
 * listener (SendOnFlingRequest) is told; getStartDate() keeps the same object while the shown
 * month stays the same, so listeners can tell a new month by reference.
 */
public class DateCalendarView extends LinearLayout {

	public interface SendOnFlingRequest {
		void getOnFlingContextFromView(DateCalendarView dateCalendarView);
	}

	/**
	 * Six rows of seven cells cover any month: even a 31-day month starting on Saturday fits in 6
	 * × 7 = 42 days.
	 */
	private static final int WEEKS = 6;
	/**
	 * Drives both the header order and the offset back to the first shown day.
	 */
	private static final int FIRST_DAY = Calendar.SUNDAY;

	/** Extra picked days (multi-day pickers); shown selected after updateCalendar(). */
	public List<Calendar> selectdDate = new ArrayList<Calendar>();

	/**
	 * Locale.US keeps the digits ASCII, so substring(0, 7) reliably yields the "yyyy-MM" part.
	 */
	private final SimpleDateFormat shortFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	private LinearLayout layContent;
	private final List<LinearLayout> weekRows = new ArrayList<LinearLayout>();
	/**
	 * Holds the cells in display order; cell i shows calStartDate plus i days.
	 */
	private final List<DateWidgetDayCell> days = new ArrayList<DateWidgetDayCell>();
	private Calendar calStartDate;
	private Calendar calEndDate;
	private Calendar calSelected = Calendar.getInstance();
	private int iMonthViewCurrentMonth;
	private int iMonthViewCurrentYear;
	private TextView curDateView;
	private Button todayBtn;
	private SendOnFlingRequest sendOnFlingRequest;
	private boolean ishiding = false;
	private boolean ishidingrow = false;
	/**
	 * Replaced, never edited, by setSchedulePoint.
	 */
	private List<String> schedulePoints = new ArrayList<String>();

	public DateCalendarView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		// Square cells one seventh of the screen wide, e.g. 1080 px / 7 = 154 px (integer division
		// drops the rest).
		int cellWidth = getResources().getDisplayMetrics().widthPixels / 7;
		addView(createWeekHeader(context, cellWidth));
		layContent = new LinearLayout(context);
		layContent.setOrientation(VERTICAL);
		for (int w = 0; w < WEEKS; w++) {
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(HORIZONTAL);
			for (int d = 0; d < 7; d++) {
				final DateWidgetDayCell cell = new DateWidgetDayCell(context, cellWidth, cellWidth, this);
				cell.setItemClick(new DateWidgetDayCell.OnItemClick() {
					@Override
					public void OnClick(DateWidgetDayCell item) {
						selectDate(item.getDate());
					}
				});
				days.add(cell);
				row.addView(cell);
			}
			weekRows.add(row);
			layContent.addView(row);
		}
		addView(layContent);
		// Starts on today at midnight, so the first month shown is the current one.
		clearTime(calSelected);
		showMonthOf(calSelected);
	}

	private View createWeekHeader(Context context, int cellWidth) {
		LinearLayout header = new LinearLayout(context);
		header.setOrientation(HORIZONTAL);
		String[] names = new DateFormatSymbols().getShortWeekdays();
		for (int i = 0; i < 7; i++) {
			TextView tv = new TextView(context);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(Color.GRAY);
			// getShortWeekdays is indexed by the Calendar day constants (SUNDAY = 1 to SATURDAY =
			// 7), so the index passed must be one of those.
			tv.setText(names[DayStyle.getWeekDay(i, FIRST_DAY)]);
			header.addView(tv, new LinearLayout.LayoutParams(cellWidth, LayoutParams.WRAP_CONTENT));
		}
		return header;
	}

	private static void clearTime(Calendar c) {
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
	}

	/** Shows the month of the given day; the range objects are renewed only for another month. */
	private void showMonthOf(Calendar day) {
		int year = day.get(Calendar.YEAR);
		int month = day.get(Calendar.MONTH);
		// In the same month calStartDate keeps its identity. Only the first call or a different
		// month replaces both range objects.
		if (calStartDate == null || year != iMonthViewCurrentYear || month != iMonthViewCurrentMonth) {
			iMonthViewCurrentYear = year;
			iMonthViewCurrentMonth = month;
			Calendar start = Calendar.getInstance();
			// clear() also zeroes the time fields, so the start is midnight.
			start.clear();
			start.set(year, month, 1);
			// Days to step back to the previous Sunday. E.g. a month starting on Wednesday
			// (DAY_OF_WEEK 4) gives (4 − 1 + 7) % 7 = 3, so the grid starts three days earlier; a
			// 1st on Sunday gives 0.
			int offset = (start.get(Calendar.DAY_OF_WEEK) - FIRST_DAY + 7) % 7;
			start.add(Calendar.DATE, -offset);
			calStartDate = start;
			Calendar end = (Calendar) start.clone();
			// The last of the 42 cells, 41 days after the start.
			end.add(Calendar.DATE, WEEKS * 7 - 1);
			calEndDate = end;
		}
		if (curDateView != null) {
			// Shows the year and month of the selected day, e.g. "2023-04".
			curDateView.setText(GetDateShortString().substring(0, 7));
		}
		updateCalendar();
	}

	/** Puts the dates, today, the selection and the schedule points on the cells. */
	public void updateCalendar() {
		Calendar today = Calendar.getInstance();
		Calendar cur = (Calendar) calStartDate.clone();
		for (DateWidgetDayCell cell : days) {
			int y = cur.get(Calendar.YEAR);
			int m = cur.get(Calendar.MONTH);
			int d = cur.get(Calendar.DATE);
			boolean isToday = y == today.get(Calendar.YEAR) && m == today.get(Calendar.MONTH)
					&& d == today.get(Calendar.DATE);
			cell.setData(y, m, d, isToday, false, iMonthViewCurrentMonth, false);
			// A cell shows as selected if it is the current selection or any day in selectdDate.
			cell.setSelected(isSameDay(cur, calSelected) || isPicked(cur));
			// An exact string comparison with the cell's own date text, so a point written in any
			// other format never marks a day.
			if (schedulePoints.contains(cell.getSchedulePointDate())) {
				cell.setDatePoint();
			} else {
				cell.cancelDatePoint();
			}
			// Moves one day per cell, so the 42 cells cover calStartDate to calEndDate.
			cur.add(Calendar.DATE, 1);
		}
		// Refolds after the redraw so a folded calendar stays on the selected week.
		if (ishidingrow) {
			showSelectedRowOnly();
		}
	}

	private boolean isPicked(Calendar c) {
		for (Calendar picked : selectdDate) {
			if (isSameDay(picked, c)) {
				return true;
			}
		}
		return false;
	}

	private static boolean isSameDay(Calendar a, Calendar b) {
		// Compares year and day-of-year only, so the time of day and any time already on the
		// Calendar do not matter.
		return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
	}

	private void selectDate(Calendar date) {
		// The clone keeps later changes to the caller's Calendar from moving the selection.
		calSelected = (Calendar) date.clone();
		// Midnight keeps the difference in showSelectedRowOnly a whole number of days.
		clearTime(calSelected);
		showMonthOf(calSelected);
		// Called after the redraw, so the listener already sees the new start, end and selection.
		notifyListener();
	}

	private void notifyListener() {
		if (sendOnFlingRequest != null) {
			sendOnFlingRequest.getOnFlingContextFromView(this);
		}
	}

	/** Selects the given day, showing its month, and tells the listener. */
	public void updateToTargetDate(Calendar target) {
		selectDate(target);
	}

	public void getPreMonth() {
		moveMonth(-1);
	}

	public void getNextMonth() {
		moveMonth(1);
	}

	private void moveMonth(int delta) {
		Calendar c = Calendar.getInstance();
		c.clear();
		// Counts from the 1st of the shown month, so the new selection is the 1st of the target
		// month. Calendar rolls the year: December + 1 gives January of the next year.
		c.set(iMonthViewCurrentYear, iMonthViewCurrentMonth, 1);
		c.add(Calendar.MONTH, delta);
		selectDate(c);
	}

	/** The first day shown (a Sunday on or before the 1st of the month). */
	public Calendar getStartDate() {
		return calStartDate;
	}

	/** The last day shown, six weeks after the start. */
	public Calendar getEndDate() {
		return calEndDate;
	}

	/** The selected day as yyyy-MM-dd. */
	public String GetDateShortString() {
		return shortFormat.format(calSelected.getTime());
	}

	public void setCurDateView(TextView curDateView) {
		this.curDateView = curDateView;
		if (curDateView != null) {
			curDateView.setText(GetDateShortString().substring(0, 7));
		}
	}

	public void setTodayBtn(Button todayBtn) {
		this.todayBtn = todayBtn;
		for (DateWidgetDayCell cell : days) {
			cell.setTodayBtn(todayBtn);
		}
	}

	public void setSendOnFlingRequest(SendOnFlingRequest sendOnFlingRequest) {
		this.sendOnFlingRequest = sendOnFlingRequest;
	}

	/** Days that hold a schedule, as "year-month-day" with a 0-based month, e.g. "2023-2-7". */
	public void setSchedulePoint(List<String> points) {
		// Copies the list, so later edits to the caller's list have no effect until the next call;
		// null clears every point.
		schedulePoints = points == null ? new ArrayList<String>() : new ArrayList<String>(points);
		updateCalendar();
	}

	/** Folds the month to the week of the selected day. */
	public void hideCalender() {
		// Both flags are set here and cleared together in unhideCalender; only ishidingrow makes
		// updateCalendar refold.
		ishiding = true;
		ishidingrow = true;
		showSelectedRowOnly();
	}

	private void showSelectedRowOnly() {
		// Finds the week row of the selection. E.g. with a start of Sunday 26 March and a
		// selection of 12 April, index = 17 and the row is 17 / 7 = 2. Rounding absorbs a one-hour
		// daylight-saving shift, and the row is clamped to 0–5 if the selection falls outside the
		// grid.
		long diff = calSelected.getTimeInMillis() - calStartDate.getTimeInMillis();
		int index = (int) Math.round(diff / (24.0 * 3600 * 1000));
		int selectedRow = Math.max(0, Math.min(WEEKS - 1, index / 7));
		for (int i = 0; i < weekRows.size(); i++) {
			weekRows.get(i).setVisibility(i == selectedRow ? View.VISIBLE : View.GONE);
		}
	}

	/** Shows the whole month again. */
	public void unhideCalender() {
		ishiding = false;
		ishidingrow = false;
		// After this, updateCalendar no longer refolds, because ishidingrow is false.
		for (LinearLayout row : weekRows) {
			row.setVisibility(View.VISIBLE);
		}
	}

	public boolean isIshiding() {
		return ishiding;
	}

	public boolean isIshidingrow() {
		return ishidingrow;
	}

	public LinearLayout getLayContent() {
		return layContent;
	}
}
