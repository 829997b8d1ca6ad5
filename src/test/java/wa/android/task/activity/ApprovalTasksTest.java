/*
 * Tests the approval task list opened from the main board by tapping M10: paging when the last row
 * is scrolled to, the status buttons and tabs, the search, each task's detail and flow chart,
 * copying to a person, approving and rejecting with a note, and asking again for a page that
 * failed. Each test builds its own StartHost and launches to the board. Before each step it clears
 * the server's recorded requests, and afterwards it checks, through sent(), the JSON bodies of the
 * requests that carried the expected action. Screens are read as lists of shown texts, and dialogs
 * are reached through Robolectric's latest-dialog shadows.
 */
package wa.android.task.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import wa.android.module.task.R;
import wa.android.start.StartHost;
import wa.stub.server.WAStubServer;

/** The approval tasks (M10) from the main board. */
@RunWith(StartHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ApprovalTasksTest {

	/** The bodies of the requests since the last clear that hold the action. */
	static String sent(StartHost host, String action) {
		StringBuilder bodies = new StringBuilder();
		for (WAStubServer.Recorded r : host.server().getRequests()) {
			// The action must be followed by "]" or ",", so it counts whether it ends the actions
			// list or another action follows it. A longer name that only begins with it does not
			// count: for approve, ".../approve]" matches and ".../approveAll]" does not.
			if (r.actions().toString().contains("/" + action + "]") || r.actions().toString().contains("/" + action + ",")) {
				bodies.append(r.body).append('\n');
			}
		}
		// With no matching request the result is empty, so the callers' contains checks fail
		// instead of throwing.
		return bodies.toString();
	}

	/**
	 * Depth-first search for the first shown EditText under v, visiting children in index order,
	 * or null when there is none.
	 */
	private static EditText findEdit(View v) {
		if (v instanceof EditText && StartHost.shown(v)) {
			return (EditText) v;
		}
		// The instanceof check is repeated in the loop condition, so a view that is not a group
		// ends the loop before any cast.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			EditText e = findEdit(((ViewGroup) v).getChildAt(i));
			if (e != null) {
				return e;
			}
		}
		return null;
	}

	/**
	 * Asserts that each text is among the activity's shown texts; a failure names the missing text
	 * and lists everything shown.
	 */
	private static void shows(Activity a, String... texts) {
		List<String> shown = StartHost.texts(a.getWindow().getDecorView(), new ArrayList<String>());
		for (String t : texts) {
			assertTrue(t + " not in " + shown, shown.contains(t));
		}
	}

	@Test
	public void tasksPageSwitchStatusSearchAndAnApprovalGoesOutWithItsNote() throws Exception {
		StartHost host = new StartHost(new File("target/approval-tasks"));
		try {
			host.launch(null).run();
			// The list must already show the first page when it opens.
			Activity list = host.tap("M10");
			assertTrue(StartHost.texts(list.getWindow().getDecorView(), new ArrayList<String>()).contains("回访华联超市"));

			// the last row, scrolled to, asks for the next page
			host.server().clearRequests();
			StartHost.findText(list.getWindow().getDecorView(), "年度预算调整"); // the next page loads under 加载中 meanwhile
			// settle() between the two lookups lets the page request started by the scroll
			// complete, so the second lookup finds the new row.
			host.settle();
			assertNotNull(StartHost.findText(list.getWindow().getDecorView(), "年度预算调整"));
			// The page request must name its first line, 26, as an item with an id and a value
			// list.
			assertTrue(sent(host, "getNC63TaskList").contains("{\"id\":\"startline\",\"value\":[\"26\"]}"));

			// the second button of the status lists its own tasks from the first line
			host.server().clearRequests();
			host.tapText("已处理");
			// The fragment is matched as one string, so the order statuscode, date, condition,
			// statuskey, startline is part of the check. The date is today's in yyyy-MM-dd, and
			// startline 1 shows that the switch restarts the list from its first line.
			assertTrue(sent(host, "getNC63TaskList").contains("{\"id\":\"statuscode\",\"value\":[\"handled\"]},"
					+ "{\"id\":\"date\",\"value\":[\"" + new SimpleDateFormat("yyyy-MM-dd").format(new Date())
					+ "\"]},{\"id\":\"condition\",\"value\":[\"\"]},{\"id\":\"statuskey\",\"value\":[\"ishandled\"]},"
					+ "{\"id\":\"startline\",\"value\":[\"1\"]}"));

			// the search screen hands its words back to the list's request
			host.server().clearRequests();
			// The right title button opens the search screen, and the EditText is taken from that
			// new activity. The Enter key-down submits the words, and run() lets the result reach
			// the list, whose next request carries the words as condition.
			EditText input = (EditText) host.tap(list.findViewById(R.id.titlePanel_rightBtn)).findViewById(R.id.staffsearch_editText);
			host.type(input, "报销");
			input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
			host.run();
			assertTrue(sent(host, "getNC63TaskList").contains("{\"id\":\"condition\",\"value\":[\"报销\"]}"));

			// the status tab below: the read tasks
			host.server().clearRequests();
			// 已阅 is a tab separate from the status buttons; it must send statuskey mypieces.
			host.tapText("已阅");
			assertTrue(sent(host, "getNC63TaskList").contains("{\"id\":\"statuskey\",\"value\":[\"mypieces\"]}"));

			// each task's detail shows its own bill and flow chart
			Activity other = host.tapText("提交月度拜访总结");
			shows(other, "月度拜访总结", "ZJ2026120002", "物美超市");
			// The flow-chart entry is found by the module's own string resource. The chart's title
			// must belong to this task's bill, which shows that charts are per task.
			Activity chart = host.tapText(other.getString(R.string.taskflowchart));
			assertEquals("拜访总结审批流程", ((TextView) chart.findViewById(R.id.titlePanel_titleTextView)).getText().toString());
			host.tap(chart.findViewById(R.id.titlePanel_backBtn));
			// The detail's back view has id titlepanel_leftBtn, with a lower-case p, unlike the
			// chart's titlePanel_backBtn.
			host.tap(other.findViewById(R.id.titlepanel_leftBtn));
			Activity detail = host.tapText("回访华联超市");
			assertEquals(V63TaskDetailActivity.class, detail.getClass());
			shows(detail, "客户回访单", "HF2026120014", "华联超市", "核对端架陈列");
			chart = host.tapText(detail.getString(R.string.taskflowchart));
			assertEquals("客户回访审批流程", ((TextView) chart.findViewById(R.id.titlePanel_titleTextView)).getText().toString());
			host.tap(chart.findViewById(R.id.titlePanel_backBtn));

			// approve with a note: the server's answer is shown
			host.server().clearRequests();
			host.tapText("批准");
			// 批准 opens a note dialog. Its first shown EditText takes the note, and the positive
			// button sends the approval.
			AlertDialog note = ShadowAlertDialog.getLatestAlertDialog();
			host.type(findEdit(note.getWindow().getDecorView()), "同意");
			host.tap(note.getButton(DialogInterface.BUTTON_POSITIVE));
			String approve = sent(host, "approve");
			// The body itself is the assertion message, so a failure shows what went out. It must
			// hold the note item and the task id T001.
			assertTrue(approve, approve.contains("{\"id\":\"note\",\"value\":[\"同意\"]}") && approve.contains("T001"));
			// The answer is read from the latest dialog of any kind, not only from AlertDialogs.
			assertTrue(StartHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<String>())
					.contains("审批完成"));
		} finally {
			host.stop();
		}
	}

	@Test
	public void aTaskIsCopiedToAPersonFoundAfterASearchThatFindsNoOneThenRejectedWithAComment() throws Exception {
		StartHost host = new StartHost(new File("target/approval-copyto"));
		try {
			host.launch(null).run();
			host.tap("M10");
			host.tapText("回访华联超市");
			// 抄送 on the detail must open V63TaskCopyToPersonActivity.
			Activity copy = host.tapText("抄送");
			assertEquals(V63TaskCopyToPersonActivity.class, copy.getClass());

			// 王强 chosen; a search that finds no one lists no one and keeps him chosen
			host.tapText("王强");
			host.server().clearRequests();
			host.type(copy.findViewById(R.id.copyto_search), "赵六");
			host.tap(copy.findViewById(R.id.copyto_searchBtn));
			assertTrue(sent(host, "getUserlist").contains("{\"id\":\"condition\",\"value\":[\"赵六\"]}"));
			// A count of 0 means the list's adapter holds no rows after the empty search.
			assertEquals(0, ((ListView) copy.findViewById(R.id.copyto_listView)).getCount());
			assertNotNull(StartHost.findText(copy.findViewById(R.id.copyto_selectedView), "王强"));

			// with a note the copy goes out with his id, and the server's answer is shown
			host.type(copy.findViewById(R.id.copyto_note), "请知悉");
			host.server().clearRequests();
			host.tap(copy.findViewById(R.id.titlepanel_rightBtn));
			String ccto = sent(host, "ccto");
			// P003 is the id of the chosen person; it must go out with the note and the task id
			// T001.
			assertTrue(ccto, ccto.contains("P003") && ccto.contains("请知悉") && ccto.contains("T001"));
			assertTrue(StartHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<String>())
					.contains("抄送完成"));

			// then rejected with a comment: the server's answer is shown
			host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
			host.server().clearRequests();
			host.tapText("驳回");
			AlertDialog note = ShadowAlertDialog.getLatestAlertDialog();
			host.type(findEdit(note.getWindow().getDecorView()), "请补充拜访照片");
			host.tap(note.getButton(DialogInterface.BUTTON_POSITIVE));
			String reject = sent(host, "reject");
			assertTrue(reject, reject.contains("{\"id\":\"note\",\"value\":[\"请补充拜访照片\"]}") && reject.contains("T001"));
			assertTrue(StartHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<String>())
					.contains("已驳回"));
		} finally {
			host.stop();
		}
	}

	@Test
	public void aNextPageThatFailsIsAskedForAgainFromItsOwnLine() throws Exception {
		StartHost host = new StartHost(new File("target/approval-next-page"));
		try {
			host.launch(null).run();
			Activity list = host.tap("M10");
			// the server can't be reached while the next page is asked for
			int port = host.server().getPort();
			host.server().stop();
			// With the server down, the scroll to the last row sends a page request that fails;
			// settle() lets the app handle the failure.
			StartHost.findText(list.getWindow().getDecorView(), "年度预算调整");
			host.settle();
			// back, scrolled up and down to the last row again, it asks for the same lines
			host.server().start(port);
			// The list is dragged with a finger before the last row is scrolled to again, so the
			// page is asked for by a new scroll and not by the first one.
			StartHost.finger(list.findViewById(R.id.taskMain_taskListExListView), 0, .5f, .1f, .5f, .5f, .5f, .9f);
			host.settle();
			StartHost.findText(list.getWindow().getDecorView(), "年度预算调整");
			host.settle();
			// The request sent after the restart must carry the same startline, 26, that the
			// failed one asked for.
			assertTrue(sent(host, "getNC63TaskList"), sent(host, "getNC63TaskList").contains("{\"id\":\"startline\",\"value\":[\"26\"]}"));
		} finally {
			host.stop();
		}
	}
}
