/*
 * Checks the visit task calendar. The plan answer is rewritten so its date range covers this month
 * and the next, and the screen's first request must ask for this month. A day picked on a
 * customer's week and confirmed must be submitted for that customer, and the counts shown must
 * change. Swiping the month card must then ask for the next month. shownWeek finds the open
 * calendar by walking the view tree, and sent gathers the request bodies of one WA00049 action, so
 * most checks are substring tests.
 */
package wa.android.visittask.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;
import wa.stub.server.WAStubServer;

/** The visit task calendar (CA340003) from the visit tab. */
@RunWith(StartHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisitTaskTest {

	/** The week of days shown on the screen (the calendar of the row that is open). */
	private static GridView shownWeek(View v) {
		// The search is depth-first and counts a GridView only if StartHost.shown says it is
		// visible. A closed row's calendar that is still in the tree is skipped, and the first
		// visible grid in child order wins.
		if (v instanceof GridView && StartHost.shown(v)) {
			return (GridView) v;
		}
		// The instanceof test is part of the loop condition, so a view that is not a group ends
		// the loop at once and the method returns null.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			GridView g = shownWeek(((ViewGroup) v).getChildAt(i));
			if (g != null) {
				return g;
			}
		}
		return null;
	}

	/**
	 * Joins, one per line, every recorded body whose action list holds WA00049/ plus the given
	 * action. An empty string means no such request since the last clearRequests.
	 */
	static String sent(StartHost host, String action) {
		StringBuilder bodies = new StringBuilder();
		for (WAStubServer.Recorded r : host.server().getRequests()) {
			if (r.actions().contains("WA00049/" + action)) {
				bodies.append(r.body).append('\n');
			}
		}
		return bodies.toString();
	}

	@Test
	public void aSecondCustomersVisitIsScheduledOnADayOfTheMonthPlan() throws Exception {
		StartHost host = new StartHost(new File("target/visit-task"));
		try {
			host.launch(null).run();
			host.tap("CA34");
			// the plan runs from this month to the next (the stand-in's range, moved to today)
			Calendar month = Calendar.getInstance();
			SimpleDateFormat ym = new SimpleDateFormat("yyyy-MM");
			String thisMonth = ym.format(month.getTime());
			// Calendar.add carries into the year, so in December the next month is January of the
			// following year.
			month.add(Calendar.MONTH, 1);
			String nextMonth = ym.format(month.getTime());
			JSONObject plan = new JSONObject(new String(Files.readAllBytes(
					new File(StartHost.DATA, "WA00049/getVisitTaskList.json").toPath()), StandardCharsets.UTF_8));
			// With today in December 2026 this writes 2026-12~2027-01, which puts today inside the
			// plan's range. The answer must be set before the screen opens so that its first fetch
			// receives it.
			plan.getJSONArray("struct").getJSONObject(0).getJSONObject("visittask").put("querydaterange", thisMonth + "~" + nextMonth);
			host.server().putAnswer("WA00049", "getVisitTaskList", plan);

			// Clearing the requests just before opening the screen means sent() sees only the
			// requests the screen itself made.
			host.server().clearRequests();
			Activity tasks = host.tapText("拜访任务");
			assertTrue(sent(host, "getVisitTaskList").contains("{\"id\":\"visitplandate\",\"value\":\"" + thisMonth + "\"}"));

			// the first customer's row opens its calendar; the second's opens its own and closes the first
			host.tapText("华联超市（华东）");
			GridView first = shownWeek(tasks.getWindow().getDecorView());
			host.tapText("永辉超市（浦东店）");
			GridView week = shownWeek(tasks.getWindow().getDecorView());
			assertFalse(StartHost.shown(first));

			// a day taken and confirmed is scheduled for that customer
			View cell = week.getChildAt(6);
			String day = ((TextView) cell.findViewById(R.id.tv_calendar)).getText().toString();
			host.server().clearRequests();
			host.tap(cell);
			AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
			String asked = shadowOf(confirm).getMessage().toString();
			assertTrue(asked, asked.startsWith("确认安排") && asked.endsWith(day + "吗？"));
			// The dialog's negative button is the one that schedules, as the submitTaskSchedule
			// request checked next shows.
			host.tap(confirm.getButton(DialogInterface.BUTTON_NEGATIVE));
			String scheduled = sent(host, "submitTaskSchedule");
			assertTrue(scheduled, scheduled.contains("{\"id\":\"customerid\",\"value\":\"C002\"}")
					&& scheduled.contains("{\"id\":\"visitid\",\"value\":\"VT202612\"},{\"id\":\"visititemid\",\"value\":\"VI002\"}"));
			// The regex keeps only the date value. A body holding
			// {"id":"date","value":"2026-12-18"} yields 2026-12-18, and (?s) lets .* cross the
			// newlines that sent() inserts between bodies.
			String date = scheduled.replaceAll("(?s).*\\{\"id\":\"date\",\"value\":\"([0-9-]+)\"\\}.*", "$1");
			// A one-digit day such as 7 is compared as -07, to match the zero-padded date in the
			// request.
			assertTrue(date, date.endsWith("-" + (day.length() == 1 ? "0" + day : day)) && asked.contains(date));
			// the row counts the new day, the header one less to assign
			List<String> texts = StartHost.texts(tasks.getWindow().getDecorView(), new ArrayList<String>());
			// date.substring(8) is the two-digit day, for example 18 from 2026-12-18, appended
			// after the row's earlier scheduled day.
			assertTrue(texts.toString(), texts.contains("上次拜访：2026-11-28  已安排：12-10/" + date.substring(8)));
			// The header is found by this month's label, and the six texts that follow it are read
			// as its counts and their captions.
			int header = texts.indexOf(new SimpleDateFormat("yyyy年M月").format(new Date()));
			assertEquals(texts.toString(), Arrays.asList("2", "拜访客户", "6", "拜访次数", "2", "待分配"),
					texts.subList(header + 1, header + 7));

			// the next month's card, swiped to, asks for that month's plan
			host.server().clearRequests();
			StartHost.swipe(tasks.findViewById(R.id.gallery_viewpager));
			// settle lets the page change finish, so the next month's fetch is recorded before it
			// is checked.
			host.settle();
			assertTrue(sent(host, "getVisitTaskList").contains("{\"id\":\"visitplandate\",\"value\":\"" + nextMonth + "\"}"));
		} finally {
			host.stop();
		}
	}
}
