/*
 * Shows one week of a month as a seven-column GridView inside a ViewFlipper. The shown week is
 * tracked as year, month (1-12) and a week row within that month. A horizontal fling on the grid
 * calls nextWeek or previousWeek, which move that position and swap in a freshly built grid. A tap
 * on a cell selects it in the adapter and reports the date that shownDates works out. The static
 * helpers do the Monday-first calendar arithmetic that both the moves and the date lookup rely on.
 */
package wa.android.visittask.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A one-week calendar strip (Monday first) that is swiped to the next or previous week. Days in
 * spots ("yyyy-MM-dd") carry a mark. A tap on a day that may be chosen selects it and reports it
 * as "yyyy-MM-dd". With limit set every day is grey and nothing can be chosen; with before set
 * past days are grey (see CalendarAdapter).
 */
public class WAVisitFlipper extends ViewFlipper {

	public interface DateClickInterface {
		void onClick(String date);
	}

	/** Whether a tap chooses a day; the plan list turns it off for finished customers. */
	public boolean canSelectDate = true;

	private final Context context;
	private final List<String> spots;
	private final boolean limit;
	private final boolean before;
	private final int initMonth;
	private int year;
	private int month;
	private int week;
	private CalendarAdapter adapter;
	private DateClickInterface dateClickInterface;
	private final GestureDetector gestureDetector;

	public WAVisitFlipper(Context context, List<String> spots, Date date, boolean limit) {
		this(context, spots, date, limit, false);
	}

	public WAVisitFlipper(Context context, List<String> spots, Date date, boolean limit, boolean before) {
		super(context);
		this.context = context;
		// A null spot list becomes an empty one, so the adapter is never handed null.
		this.spots = spots == null ? new ArrayList<String>() : spots;
		this.limit = limit;
		this.before = before;
		Calendar c = Calendar.getInstance();
		c.setTime(date == null ? new Date() : date);
		year = c.get(Calendar.YEAR);
		// Calendar months are 0-based. This class keeps them 1-based throughout, and the helpers
		// subtract 1 again before calling Calendar.
		month = c.get(Calendar.MONTH) + 1;
		initMonth = month;
		week = weekOfMonth(year, month, c.get(Calendar.DAY_OF_MONTH));
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (e1 == null || e2 == null) {
					return false;
				}
				float dx = e2.getX() - e1.getX();
				// A fling counts only when it travels at least 80 px sideways and further sideways
				// than up or down. Vertical scrolls and short drags fall through to the grid.
				if (Math.abs(dx) < 80 || Math.abs(dx) < Math.abs(e2.getY() - e1.getY())) {
					return false;
				}
				// A leftward swipe (x shrinking) shows the next week; a rightward one shows the
				// previous week.
				if (dx < 0) {
					nextWeek();
				} else {
					previousWeek();
				}
				return true;
			}
		});
		addView(buildGrid());
	}

	public void setDateClickInterface(DateClickInterface dateClickInterface) {
		this.dateClickInterface = dateClickInterface;
	}

	/** Monday of the month's first day counts 1 … Sunday 7. */
	static int firstDayOfWeek(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		int dow = c.get(Calendar.DAY_OF_WEEK);
		// Calendar numbers Sunday 1 to Saturday 7. Subtracting one and mapping Sunday to 7 gives
		// Monday 1 to Sunday 7.
		return dow == Calendar.SUNDAY ? 7 : dow - 1;
	}

	static int daysOfMonth(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** The number of Monday-first week rows that the month touches. */
	static int weeksOfMonth(int year, int month) {
		int cells = firstDayOfWeek(year, month) - 1 + daysOfMonth(year, month);
		// Rounds up to whole rows. A 31-day month starting on Saturday (6) fills 5 + 31 = 36
		// cells, so (36 + 6) / 7 = 6 rows.
		return (cells + 6) / 7;
	}

	/** The week row (from 1) that holds day of the month. */
	static int weekOfMonth(int year, int month, int day) {
		// Take a month whose 1st is a Wednesday (3). Day 5, a Sunday, gives (5 + 1) / 7 + 1 = 1.
		// Day 6, a Monday, gives (6 + 1) / 7 + 1 = 2.
		return (day + firstDayOfWeek(year, month) - 2) / 7 + 1;
	}

	/** A month's first row that does not start on Monday is the previous month's last row. */
	void nextWeek() {
		if (week < weeksOfMonth(year, month)) {
			week++;
		} else {
			month++;
			if (month > 12) {
				month = 1;
				year++;
			}
			// Suppose the old month ends on a Thursday. The new month then starts on Friday (5),
			// so its row 1 is the week just shown, and the move lands on row 2.
			week = firstDayOfWeek(year, month) == 1 ? 1 : 2;
		}
		showGrid();
	}

	void previousWeek() {
		if (week > 1) {
			// shared marks that row 1 of this month is also the previous month's last row. In that
			// case the week is shown as the previous month's last row, so year and month then name
			// the earlier month.
			boolean shared = week == 2 && firstDayOfWeek(year, month) != 1;
			week--;
			if (!shared) {
				showGrid();
				return;
			}
		}
		// Reached from row 1, or from row 2 when shared is set.
		month--;
		if (month < 1) {
			month = 12;
			year--;
		}
		week = weeksOfMonth(year, month);
		showGrid();
	}

	/** Puts the week now in year/month/week in place of the one shown. */
	private void showGrid() {
		// The new grid is added after the shown one and flipped to, and the old grid at index 0 is
		// removed. The flipper therefore holds a single child between moves.
		addView(buildGrid());
		showNext();
		removeViewAt(0);
	}

	/** The shown week's days as "yyyy-MM-dd", Monday first. */
	String[] shownDates() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		// Steps back from the 1st to the Monday of row 1, then forward in whole weeks. With the
		// 1st on a Wednesday (3) and week 2, the offset is -2 + 7 = 5, which gives the 6th, a
		// Monday.
		c.add(Calendar.DAY_OF_MONTH, -(firstDayOfWeek(year, month) - 1) + (week - 1) * 7);
		String[] result = new String[7];
		for (int i = 0; i < 7; i++) {
			// Locale.US keeps the digits ASCII whatever the device locale is.
			result[i] = String.format(Locale.US, "%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
					c.get(Calendar.DAY_OF_MONTH));
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return result;
	}

	private GridView buildGrid() {
		// week == 1 tells the adapter that this row is a month's first row, and initMonth is the
		// month the flipper opened on. Each grid gets a new adapter, and the field always points
		// at the one for the grid now shown.
		adapter = new CalendarAdapter(context, context.getResources(), year, month, week,
				weeksOfMonth(year, month), spots, week == 1, initMonth);
		adapter.setLimit(limit);
		adapter.setBefore(before);
		final GridView grid = new GridView(context);
		grid.setNumColumns(7);
		grid.setSelector(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// limit blocks taps even when canSelectDate is true.
				if (!canSelectDate || limit) {
					return;
				}
				adapter.setSeclection(position);
				adapter.notifyDataSetChanged();
				if (dateClickInterface != null) {
					// The cell position 0..6 indexes the shown week's dates. A tap on a cell that
					// belongs to a neighbouring month therefore reports that month's date.
					dateClickInterface.onClick(shownDates()[position]);
				}
			}
		});
		grid.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every event feeds the detector. ACTION_DOWN is never consumed, so the GridView
				// still sees taps. A recognised fling is consumed, so it does not also click a
				// cell.
				return gestureDetector.onTouchEvent(event) && event.getAction() != MotionEvent.ACTION_DOWN;
			}
		});
		return grid;
	}
}
