/*
 * Drives the schedule screens through StartHost and checks both what is shown and the request
 * bodies the stub server records under WA00049 actions. Before each test, setUp builds a new host,
 * launches it to the main board and taps the schedule entry, so every test starts with the event
 * list on top; tearDown stops the host. From that list the tests move to the add, edit, delete and
 * related-action screens, and use getting `list` back from a tap as proof that a form closed after
 * saving. firstField finds the first shown edit box under a view, and day formats a calendar day
 * the way the month and day requests carry it.
 */
package wa.android.crm.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import wa.android.crm.schedule.activity.EventDetailActivity;
import wa.android.crm.schedule.activity.EventListActivity;
import wa.android.crm.schedule.activity.EventRelateActionListActivity;
import wa.android.crm.schedule.activity.NewEventDetailActivity;
import wa.android.crm.schedule.calendar.DateWidgetDayCell;
import wa.android.crm.CrmJobs;
import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;

/**
 * Schedule: the main board's schedule entry shows the month (asked from the Sunday before
 * its first for six weeks) and the day's events, a day tapped shows its events; a new event is
 * saved with its default hours, an event of the day is opened for editing and saved, and an
 * event's related actions are listed.
 */
@RunWith(StartHost.Runner.class)
@Config(qualifiers = "w360dp-h720dp") // a phone tall enough for the month and the day's list
public class ScheduleTest {

	/**
	 * A new host is made for each test in setUp, so no state from one test reaches the next.
	 */
	private StartHost host;
	/**
	 * The event list that setUp opened; later assertions compare tap results against this
	 * instance.
	 */
	private Activity list;

	@Before
	public void setUp() throws Exception {
		// Every test reuses the same directory under target, and launch(null) runs to completion
		// before the entry is tapped.
		host = new StartHost(new File("target/crm-schedule"));
		host.launch(null).run();
		// If the tap opened anything other than the event list, this assertion makes setUp fail
		// before any test body runs.
		list = host.tap("CA340011");
		assertEquals(EventListActivity.class, list.getClass());
	}

	@After
	public void tearDown() throws Exception {
		// As an @After method it runs even when the test failed, so the host is always stopped.
		host.stop();
	}

	/** The first edit box shown under v. */
	private static EditText firstField(View v) {
		// Depth-first in pre-order: the view itself is checked before its children, and an earlier
		// child subtree wins over a later one. An EditText that is not shown is not returned, and
		// because it is not a ViewGroup its branch yields nothing.
		if (v instanceof EditText && StartHost.shown(v)) {
			return (EditText) v;
		}
		// The instanceof test in the loop condition ends the loop at once for a plain view, so a
		// leaf that is not a shown EditText falls through to null.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			EditText found = firstField(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		// Null means no shown edit box lies anywhere under v.
		return null;
	}

	@Test
	public void eventsAreAddedAndEditedFromTheDayList() {
		Activity add = CrmJobs.tap(host, "newschedule");
		assertEquals(NewEventDetailActivity.class, add.getClass());
		// The first shown field in the detail scroll view is the theme, as the edit check below
		// confirms for an existing event.
		host.type(firstField(add.findViewById(R.id.messagedetail_detailContentScrollView)), "拜访南方机械厂");
		// tapText returns the activity on top after the tap, so getting `list` back shows that the
		// new-event form closed after saving.
		assertEquals(list, host.tapText(add.getString(R.string.save)));
		// The body also serves as the assertion message, so a failure prints what was sent, and
		// the null test stops contains from throwing when nothing was sent.
		String saved = CrmJobs.lastBody(host, "WA00049/saveNewEventSFA");
		assertTrue(saved, saved != null && saved.contains("拜访南方机械厂"));

		// The event is tapped on the day list before the toolbar icon, so the edit screen opens on
		// that event.
		host.tapText("客户回访：华东电器");
		Activity edit = CrmJobs.tap(host, "option2"); // the toolbar's edit icon
		assertEquals(EventDetailActivity.class, edit.getClass());
		EditText theme = firstField(edit.findViewById(R.id.messagedetail_detailContentScrollView));
		assertEquals("客户回访：华东电器", theme.getText().toString());
		host.type(theme, "客户回访：华东电器（改期）");
		assertEquals(list, host.tapText(edit.getString(R.string.save)));
		String changed = CrmJobs.lastBody(host, "WA00049/saveOldEventSFA");
		// The edit request must carry the event's id, EV001, along with the changed theme.
		assertTrue(changed, changed != null && changed.contains("EV001") && changed.contains("（改期）"));
	}

	@Test
	public void aDepartmentVisibilityPickedAndTakenBackIsNotSaved() {
		Activity add = CrmJobs.tap(host, "newschedule");
		host.type(firstField(add.findViewById(R.id.messagedetail_detailContentScrollView)), "拜访南方机械厂");
		String dept = add.getString(R.string.isThisPartVisible);
		// The same label text is tapped twice: the first tap picks the department, the second
		// takes it back.
		host.tapText(dept); // the share list's row puts it among the chosen, above the list
		host.tapText(dept); // the chosen one, to take it back
		host.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE));
		assertEquals(list, host.tapText(add.getString(R.string.save)));
		String saved = CrmJobs.lastBody(host, "WA00049/saveNewEventSFA");
		// The fragment is matched literally, so the key and value must appear with exactly this
		// quoting and no spaces.
		assertTrue(saved, saved != null && saved.contains("\"deptvisible\":\"N\""));
	}

	private static String day(Calendar c) {
		// Locale.US keeps the digits ASCII whatever the default locale is; month 3, day 7 formats
		// as yyyy-03-07 00:00:00.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime()) + " 00:00:00";
	}

	@Test
	public void theMonthIsAskedForItsSixWeeksAndADayTappedForItsEvents() {
		Calendar start = Calendar.getInstance();
		start.set(Calendar.DAY_OF_MONTH, 1);
		// DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so adding SUNDAY minus the weekday
		// steps back weekday − 1 days. A first falling on a Wednesday (4) moves back 3 days, and a
		// first falling on a Sunday stays where it is.
		start.add(Calendar.DATE, Calendar.SUNDAY - start.get(Calendar.DAY_OF_WEEK)); // the Sunday before the first
		Calendar end = (Calendar) start.clone();
		// Adding 41 to the start gives a 42-day span counting both ends, which is six full weeks.
		end.add(Calendar.DATE, 41);
		JSONObject month = CrmJobs.sent(host, "WA00049/getMonthScheduleinfoSFA");
		assertEquals(day(start), CrmJobs.param(month, "begindate"));
		assertEquals(day(end), CrmJobs.param(month, "enddate"));

		Calendar picked = Calendar.getInstance();
		// Choosing 17 when today is the 16th keeps the picked day off today. The six-week grid
		// adds at most 6 leading and 14 trailing days, so the numbers 16 and 17 each appear only
		// once in it.
		picked.set(Calendar.DAY_OF_MONTH, picked.get(Calendar.DAY_OF_MONTH) == 16 ? 17 : 16); // shown once a month
		View date = StartHost.findText(list.findViewById(R.id.calendar_layout), String.valueOf(picked.get(Calendar.DAY_OF_MONTH)));
		View cell = date;
		// findText can return a view nested inside the day cell, so the loop climbs parents until
		// it reaches the DateWidgetDayCell itself.
		while (!(cell instanceof DateWidgetDayCell)) {
			cell = (View) cell.getParent();
		}
		// Clearing the record now means the day request checked below can only come from this
		// touch and not from opening the month.
		host.server().clearRequests();
		StartHost.touch((ViewGroup) cell.getParent(), cell);
		host.run();
		// The day request carries the picked day at midnight, in the same format as the month's
		// begin and end dates.
		assertEquals(day(picked), CrmJobs.param(CrmJobs.sent(host, "WA00049/getEventListSFA"), "day"));
		CrmJobs.shows(list, "客户回访：华东电器", "服务单评审会");
	}

	@Test
	public void anEventsRelatedActionsAreListed() {
		// One event is tapped, then another, so the related actions must follow the last one
		// tapped; the request below must name EV001.
		host.tapText("服务单评审会");
		host.tapText("客户回访：华东电器");
		Activity related = host.tapText(list.getString(R.string.relateAction));
		assertEquals(EventRelateActionListActivity.class, related.getClass());
		// "(2)" is the count of related actions shown next to the event.
		CrmJobs.shows(related, "客户回访：华东电器", "电话回访华东电器", "张三", "发送报价单", "李四", "(2)");
		assertEquals("EV001", CrmJobs.param(CrmJobs.sent(host, "WA00049/getAgendaActionRelateObjectList"), "id"));
		String[][] actions = { { "电话回访华东电器", "客户确认收到新报价" }, { "发送报价单", "报价单待经理审批后发出" } };
		for (String[] a : actions) {
			Activity detail = host.tapText(a[0]);
			// The detail screen is checked by its simple class name, since that class is not
			// imported here.
			assertEquals("MORDetailActivity", detail.getClass().getSimpleName());
			CrmJobs.shows(detail, a[0], a[1]);
			// The left title button goes back from each action's detail to the related list before
			// the next action is tapped.
			CrmJobs.tap(host, "titlepanel_leftBtn");
		}
		CrmJobs.tap(host, "subro_title_backBtn");
		host.tapText("服务单评审会"); // EV002's only action shows its own detail
		related = host.tapText(list.getString(R.string.relateAction));
		CrmJobs.shows(related, "服务单评审会", "电话拜访", "(1)");
		Activity detail = host.tapText("电话拜访");
		CrmJobs.shows(detail, "电话拜访", "华东电器安装已完成八成，约定周五验收");
	}

	@Test
	public void anEventsRelatedActionsLoadTheirNextPageAtTheEnd() throws Exception {
		// This is the stored answer for EV001. It stays unchanged and becomes the second page
		// below.
		JSONObject rest = new JSONObject(new String(Files.readAllBytes(new File(StartHost.DATA,
				"WA00049/getAgendaActionRelateObjectList/EV001.json").toPath()), StandardCharsets.UTF_8));
		// Reparsing from the text gives a separate copy, so padding `page` leaves `rest` as it
		// was.
		JSONObject page = new JSONObject(rest.toString()); // a full first page: the server has more
		JSONArray rows = page.getJSONArray("struct").getJSONObject(0).getJSONObject("nomajorlist").getJSONArray("nomajor");
		// Rows 0 and 1 are copied alternately until there are 25. With the file's 2 rows, that
		// adds 23.
		for (int i = rows.length(); i < 25; i++) {
			rows.put(new JSONObject(rows.getJSONObject(i % 2).toString()));
		}
		host.server().putAnswer("WA00049", "getAgendaActionRelateObjectList", page);
		host.tapText("客户回访：华东电器");
		Activity related = host.tapText(list.getString(R.string.relateAction));
		ListView actions = (ListView) CrmJobs.view(related, "subro_list");
		assertEquals(25, CrmJobs.rows(actions));
		// The next request gets the unpadded answer, so 25 rows plus its 2 should make 27.
		host.server().putAnswer("WA00049", "getAgendaActionRelateObjectList", rest);
		// The list scrolls by half its height per pass until the last row is visible. The cap of
		// 50 passes keeps the loop from running forever if the end is never reached.
		for (int i = 0; i < 50 && actions.getLastVisiblePosition() < actions.getCount() - 1; i++) {
			actions.scrollListBy(actions.getHeight() / 2); // down to the last row: the next page
		}
		host.run();
		// The first page held rows 1 to 25, so the next request starts at row 26.
		assertEquals("26", CrmJobs.param(CrmJobs.sent(host, "WA00049/getAgendaActionRelateObjectList"), "startline"));
		assertEquals(27, CrmJobs.rows(actions));
		CrmJobs.shows(related, "(27)");
	}

	@Test
	public void anEventIsDeletedAndANewOneWithoutThemeRefused() {
		host.tapText("客户回访：华东电器");
		CrmJobs.tap(host, "option1"); // the toolbar's delete
		AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(list.getString(R.string.isDeleteSchedule), shadowOf(sure).getMessage().toString());
		// The negative button is the one that confirms deletion here, since the delete request and
		// success toast follow it.
		host.tap(sure.getButton(AlertDialog.BUTTON_NEGATIVE));
		assertTrue(CrmJobs.lastBody(host, "WA00049/deleteEventSFA").contains("EV001"));
		assertEquals(list.getString(R.string.deleteScheduleSuccess), ShadowToast.getTextOfLatestToast());

		Activity add = CrmJobs.tap(host, "newschedule");
		// With no theme typed, saving leaves the form on top instead of returning to the list.
		assertEquals(add, host.tapText(add.getString(R.string.save)));
		assertEquals(add.getString(R.string.no_theme_warning), ShadowToast.getTextOfLatestToast());
		// sent gives null when no request of that action was recorded, so the refusal happens
		// before anything is sent.
		assertNull(CrmJobs.sent(host, "WA00049/saveNewEventSFA"));
	}
}
