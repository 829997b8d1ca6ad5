package wa.android.visittask.adapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import wa.android.start.StartHost;

@RunWith(StartHost.Runner.class)
public class WAVisitFlipperTest {

	private static WAVisitFlipper flipper(int year, int month, int day, boolean limit, List<String> clicked) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, day);
		WAVisitFlipper f = new WAVisitFlipper(RuntimeEnvironment.getApplication(),
				new ArrayList<String>(Arrays.asList("2026-12-16")), c.getTime(), limit);
		final List<String> sink = clicked;
		f.setDateClickInterface(new WAVisitFlipper.DateClickInterface() {
			@Override
			public void onClick(String date) {
				sink.add(date);
			}
		});
		return f;
	}

	private static void tap(WAVisitFlipper f, int position) {
		GridView grid = (GridView) f.getCurrentView();
		grid.performItemClick(grid, position, position);
	}

	@Test
	public void aTappedDayIsReportedWithItsYearMonthAndDay() {
		List<String> clicked = new ArrayList<String>();
		WAVisitFlipper f = flipper(2026, 12, 16, false, clicked);
		assertEquals("2026-12-14", f.shownDates()[0]);
		tap(f, 2);
		assertEquals(Arrays.asList("2026-12-16"), clicked);
	}

	@Test
	public void weeksRunAcrossTheTurnOfTheYearWithoutRepeatingTheSharedWeek() {
		WAVisitFlipper f = flipper(2026, 12, 21, false, new ArrayList<String>());
		f.nextWeek();
		// December's last row holds the first days of January
		assertArrayEquals(new String[] { "2026-12-28", "2026-12-29", "2026-12-30", "2026-12-31", "2027-01-01",
				"2027-01-02", "2027-01-03" }, f.shownDates());
		f.nextWeek();
		assertEquals("2027-01-04", f.shownDates()[0]);
		f.previousWeek();
		assertEquals("2026-12-28", f.shownDates()[0]);
		f.previousWeek();
		assertEquals("2026-12-21", f.shownDates()[0]);
	}

	@Test
	public void aFinishedPlanOrAClosedCalendarTakesNoTap() {
		List<String> clicked = new ArrayList<String>();
		tap(flipper(2026, 12, 16, true, clicked), 3);
		WAVisitFlipper closed = flipper(2026, 12, 16, false, clicked);
		closed.canSelectDate = false;
		tap(closed, 3);
		assertTrue(clicked.isEmpty());
	}

	@Test
	public void monthRowsCountFromTheMondayOfTheFirstDay() {
		// March 2026 starts on a Sunday: the 1st is alone in the first row, the 30th and 31st in the sixth
		assertEquals(6, WAVisitFlipper.weeksOfMonth(2026, 3));
		assertEquals(1, WAVisitFlipper.weekOfMonth(2026, 3, 1));
		assertEquals(2, WAVisitFlipper.weekOfMonth(2026, 3, 2));
		assertEquals(6, WAVisitFlipper.weekOfMonth(2026, 3, 31));
		// February 2027 starts on a Monday and fills four rows
		assertEquals(4, WAVisitFlipper.weeksOfMonth(2027, 2));
	}
}
