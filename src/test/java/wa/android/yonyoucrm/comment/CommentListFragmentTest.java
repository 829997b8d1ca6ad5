/*
 * Robolectric tests of the comment list inside a customer's detail, opened from the first row of
 * the CA330002 list through CrmJobs. The 更多 tab loads the comments, a typed comment is saved and
 * the list read again, and a long press on a deletable comment asks before sending the delete. The
 * shown helper finds the visible copy of a view id, which the send bar needs. The second test
 * installs a longer list than the detail shows, to check that a deleted comment's place is taken
 * by the next one.
 */
package wa.android.yonyoucrm.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import wa.android.crm.CrmJobs;
import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;
import wa.stub.server.WAStubServer;

/**
 * Comments: the comments of a customer are shown in its detail (the related tab), a new
 * one is sent from the send bar under it, and one's own is deleted by holding it.
 */
@RunWith(StartHost.Runner.class)
public class CommentListFragmentTest {

	/** The view of that id that the screen shows (each tab of the detail has its own send bar). */
	private static View shown(View v, int id) {
		// Depth-first: a view matches only if it has the id and is shown. Children are searched in
		// order, the first visible match wins, and null comes back when none is found.
		if (v.getId() == id && StartHost.shown(v)) {
			return v;
		}
		// The instanceof check in the condition ends the loop at once for a view that is not a
		// group.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = shown(((ViewGroup) v).getChildAt(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void aCustomersCommentsAreShownInItsDetailSentAndDeleted() throws Exception {
		StartHost host = new StartHost(new File("target/comment-test"));
		try {
			host.launch(null).run();
			Activity detail = CrmJobs.openFirstRow(host, "CA330002");
			host.tapText("更多");
			// The list request names the customer, C001.
			assertEquals("C001", CrmJobs.param(CrmJobs.sent(host, "WA00049/getCommentList"), "id"));
			CrmJobs.shows(detail, "已拜访，陈列良好", "明天补拍货架照片");

			// findViewById would return the first view with this id, possibly a hidden tab's;
			// shown picks the visible one.
			EditText text = (EditText) shown(detail.getWindow().getDecorView(), R.id.comment_send_edittext_send);
			host.type(text, "明天再去一次");
			int from = host.server().getRequests().size();
			host.tap(shown(detail.getWindow().getDecorView(), R.id.comment_send_button_send));
			// The first request after the send is the save, holding exactly one action.
			WAStubServer.Recorded save = host.server().getRequests().get(from);
			assertEquals("[WA00049/saveComment]", save.actions().toString());
			assertTrue(save.body, save.body.contains("明天再去一次") && save.body.contains("C001"));
			// The list is read again straight after the save, as the next request.
			assertEquals("[WA00049/getCommentList]", host.server().getRequests().get(from + 1).actions().toString());
			assertEquals("", text.getText().toString()); // the box is emptied once the list is read again

			// one's own comment (the server lets it be deleted)
			host.longPress(StartHost.findText(detail.getWindow().getDecorView(), "明天补拍货架照片"));
			AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
			from = host.server().getRequests().size();
			// The negative button confirms the delete.
			host.tap(sure.getButton(DialogInterface.BUTTON_NEGATIVE));
			WAStubServer.Recorded del = host.server().getRequests().get(from);
			assertEquals("[WA00049/delComment]", del.actions().toString());
			assertTrue(del.body, del.body.contains("CM2"));
			// The deleted comment leaves the view while the other one stays.
			assertFalse(CrmJobs.shown(detail).contains("明天补拍货架照片"));
			assertTrue(CrmJobs.shown(detail).contains("已拜访，陈列良好"));
		} finally {
			host.stop();
		}
	}

	@Test
	public void theCommentBeyondTheShownOnesMovesUpWhenOneIsDeleted() throws Exception {
		StartHost host = new StartHost(new File("target/comment-delete-test"));
		try {
			// no shipped list has more comments than the detail shows (3)
			host.server().putAnswer("WA00049", "getCommentList", new JSONObject("{\"struct\": [{\"commenlist\": {\"comment\": ["
					+ "{\"id\": \"CM1\", \"name\": \"张三\", \"comment\": \"已拜访，陈列良好\", \"time\": \"2026-12-14 09:00:00\", \"candel\": \"N\"},"
					+ "{\"id\": \"CM2\", \"name\": \"演示用户\", \"comment\": \"明天补拍货架照片\", \"time\": \"2026-12-14 10:30:00\", \"candel\": \"1\"},"
					+ "{\"id\": \"CM3\", \"name\": \"张三\", \"comment\": \"堆头已搭好\", \"time\": \"2026-12-14 11:00:00\", \"candel\": \"N\"},"
					+ "{\"id\": \"CM4\", \"name\": \"张三\", \"comment\": \"促销员已到岗\", \"time\": \"2026-12-14 12:00:00\", \"candel\": \"N\"}]}}]}"));
			host.launch(null).run();
			Activity detail = CrmJobs.openFirstRow(host, "CA330002");
			host.tapText("更多");
			// At first only three are shown, so the fourth is out of view.
			assertFalse(CrmJobs.shown(detail).contains("促销员已到岗"));

			host.longPress(StartHost.findText(detail.getWindow().getDecorView(), "明天补拍货架照片"));
			host.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
			// After CM2 is deleted, CM4 moves up as the third shown, behind CM1 and CM3.
			CrmJobs.shows(detail, "已拜访，陈列良好", "堆头已搭好", "促销员已到岗");
		} finally {
			host.stop();
		}
	}
}
