package wa.android.crm.schedule.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;

/**
 * The month calendar of the schedule (job 12): the range the month list is asked for, the day
 * picked, month paging, the schedule marks and the folding to one week.
 */
@RunWith(StartHost.Runner.class)
public class DateCalendarViewTest {

	private final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	private DateCalendarView calendar;
	private final List<String> told = new ArrayList<String>();

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		calendar = new DateCalendarView(activity);
		Calendar march15 = Calendar.getInstance();
		march15.set(2023, Calendar.MARCH, 15);
		calendar.updateToTargetDate(march15);
		calendar.setSendOnFlingRequest(new DateCalendarView.SendOnFlingRequest() {
			@Override
			public void getOnFlingContextFromView(DateCalendarView view) {
				told.add(view.GetDateShortString());
			}
		});
	}

	private DateWidgetDayCell cell(int row, int column) {
		return (DateWidgetDayCell) ((LinearLayout) calendar.getLayContent().getChildAt(row)).getChildAt(column);
	}

	@Test
	public void sixWeeksFromTheSundayBeforeTheFirstAreShown() {
		assertEquals("2023-03-15", calendar.GetDateShortString());
		// 1 March 2023 is a Wednesday
		assertEquals("2023-02-26", day.format(calendar.getStartDate().getTime()));
		assertEquals("2023-04-08", day.format(calendar.getEndDate().getTime()));
		assertEquals(1, cell(0, 3).getiDateDay());
	}

	@Test
	public void aDayOfTheSameMonthKeepsTheRangeAndAnotherMonthRenewsIt() {
		Calendar start = calendar.getStartDate();
		cell(2, 1).doItemClick();
		assertEquals(Arrays.asList("2023-03-13"), told);
		assertSame("same month: the month marks need not be asked again", start, calendar.getStartDate());

		calendar.getNextMonth();
		assertEquals("2023-04-01", told.get(1));
		assertNotSame(start, calendar.getStartDate());
		assertEquals("2023-03-26", day.format(calendar.getStartDate().getTime()));

		// a day of the next month shown in the last week switches to that month
		cell(5, 6).doItemClick();
		assertEquals("2023-05-06", calendar.GetDateShortString());
		assertEquals("2023-04-30", day.format(calendar.getStartDate().getTime()));
	}

	@Test
	public void scheduleMarksFollowTheDaysGivenWithAZeroBasedMonth() {
		// "2023-2-20" is 20 March (months count from 0, as the schedule list writes them)
		calendar.setSchedulePoint(Arrays.asList("2023-2-20"));
		assertEquals(View.VISIBLE, cell(3, 1).findViewById(R.id.layout_dayitem_detail).getVisibility());
		assertEquals(View.INVISIBLE, cell(3, 2).findViewById(R.id.layout_dayitem_detail).getVisibility());
	}

	@Test
	public void foldingKeepsOnlyTheWeekOfTheSelectedDay() {
		calendar.hideCalender();
		assertTrue(calendar.isIshidingrow());
		for (int row = 0; row < 6; row++) {
			// 15 March is in the third week shown
			assertEquals(row == 2 ? View.VISIBLE : View.GONE, calendar.getLayContent().getChildAt(row).getVisibility());
		}
		calendar.unhideCalender();
		assertFalse(calendar.isIshidingrow());
		assertEquals(View.VISIBLE, calendar.getLayContent().getChildAt(5).getVisibility());
	}
}
