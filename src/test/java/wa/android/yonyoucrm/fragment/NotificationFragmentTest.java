/*
 * Drives the app through StartHost on the messages tab and checks three things: what the inbox and
 * the message groups show, which screen each tap opens, and which requests reach the stub server.
 * Each test builds a host on a directory of its own under target and stops it in a finally block.
 * Before a tap, the test records the server's request count as a mark. actionsSince and bodySince
 * then look only at the requests sent after that mark, so each check covers just that tap's
 * traffic. The private helpers find a tab's label, measure a label's contrast, find the groups
 * list and walk back to the main board.
 */
package wa.android.yonyoucrm.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import wa.android.common.dialog.LoadingDialog;
import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;

/**
 * Notifications: the inbox of the messages tab (M01) with its counts, an alert opening its
 * detail and a customer message opening the customer list filtered by the message; the message
 * groups tab (M011) with a group's messages and two messages' details, and the inbox group's mails.
 */
@RunWith(StartHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NotificationFragmentTest {

	@Test
	public void inboxAndGroupsOpenDetailsAndFilteredLists() throws Exception {
		StartHost host = new StartHost(new File("target/notification-test"));
		try {
			host.launch(null).run();
			Activity board = host.tap("M01");
			host.settle();
			host.dump(board); // lays the rows out
			List<String> shown = StartHost.texts(board.findViewById(R.id.frag_container), new ArrayList<String>());
			// The counts in brackets are part of the label text, so this one check covers both the
			// label and the unread number the stub answered with.
			assertTrue(shown.toString(), shown.contains("通知(2)") && shown.contains("回款预警") && shown.contains("本周有3个客户待回访"));

			// the tabs' labels read on their bar, the chosen one in a colour of its own, which moves with a tap
			TextView notify = tab(board, "通知(2)"), mail = tab(board, "微邮件(1)");
			// The colours are read from the views rather than fixed in the test, so the assertions
			// below hold whatever the theme's colours are.
			int chosen = notify.getCurrentTextColor(), other = mail.getCurrentTextColor();
			assertNotEquals(chosen, other);
			double chosenReads = readable(board, notify), otherReads = readable(board, mail);
			// Both labels must reach 4.5:1, the WCAG AA minimum for normal text, and not just the
			// chosen one. calculateContrast gives 1 for equal colours and 21 for black on white.
			assertTrue(chosenReads + " " + otherReads, chosenReads >= 4.5 && otherReads >= 4.5);
			host.tapText("微邮件(1)");
			// After the tap the two colours must have swapped exactly: the mail tab takes the
			// chosen colour that was read before, and the notification tab takes the other one.
			assertEquals(chosen, tab(board, "微邮件(1)").getCurrentTextColor());
			assertEquals(other, tab(board, "通知(2)").getCurrentTextColor());
			// Returns to the 通知 tab before its inbox list is looked up and touched below.
			host.tapText("通知(2)");

			// an alert opens its detail, which is fetched by its id
			ExpandableListView inbox = (ExpandableListView) board.findViewById(R.id.messagemain_messageListView);
			// A mark, so that actionsSince looks only at the requests the next touch sends.
			int sent = host.server().getRequests().size();
			StartHost.touch(inbox, "回款预警");
			Activity detail = host.run();
			assertEquals("AlertNotifyMsgDetailActivity", detail.getClass().getSimpleName());
			assertTrue(StartHost.texts(detail.getWindow().getDecorView(), new ArrayList<String>()).contains("客户华东建材的应收款已逾期30天，请及时跟进。"));
			// actionsSince reports each request as component and action joined by a slash, so this
			// names the detail action of WA00049.
			assertTrue(host.actionsSince(sent).contains("WA00049/getYYReceiveMessageDetail"));
			// The detail may sit more than one screen above the board; the helper presses back up
			// to three times.
			back(host);

			// a customer message opens the customer list filtered by its parameters
			sent = host.server().getRequests().size();
			StartHost.touch(inbox, "本周有3个客户待回访");
			Activity filtered = host.run();
			assertEquals("MajorObjectFilterListActivity", filtered.getClass().getSimpleName());
			// bodySince finds the body of the getCustomerList request sent after the mark. Finding
			// customerlevel in it shows that the message's parameters reached the list as its
			// filter.
			String body = host.bodySince(sent, "getCustomerList");
			assertTrue(body, body.contains("customerlevel"));
			back(host);

			// message groups: a group's messages, one message's detail
			host.tap("M011");
			host.dump(board);
			shown = StartHost.texts(board.findViewById(R.id.frag_container), new ArrayList<String>());
			assertTrue(shown.toString(), shown.contains("客户提醒") && shown.contains("华联超市30天未拜访"));
			StartHost.touch(groups(board), "客户提醒");
			Activity group = host.run();
			assertEquals("MessageNotificationActivity", group.getClass().getSimpleName());
			assertTrue(host.bodySince(sent, "getMessageList").contains("customer"));
			sent = host.server().getRequests().size();
			detail = host.tapText("华联超市已30天未拜访，请安排拜访。");
			assertEquals("AlertNotifyMsgDetailActivity", detail.getClass().getSimpleName());
			// The detail request has to name GM001, the id the first message of the group carries.
			assertTrue(host.bodySince(sent, "getYYReceiveMessageDetail").contains("GM001"));
			host.back(); // the group's messages again: the second one shows its own detail
			// The second message must show its own title and text, not those left over from the
			// first message's detail.
			detail = host.tapText("物美超市的应收余额已超过信用额度。");
			shown = StartHost.texts(detail.getWindow().getDecorView(), new ArrayList<String>());
			assertTrue(shown.toString(), shown.contains("客户信用额度超限") && shown.contains("物美超市的应收余额已超过信用额度。"));
			// From the detail, the group's list is also above the board, so this walk takes more
			// than one back.
			back(host);

			// the inbox group lists the mails
			StartHost.touch(groups(board), "收件箱");
			Activity mails = host.run();
			assertEquals("MessageMailActivity", mails.getClass().getSimpleName());
			shown = StartHost.texts(mails.getWindow().getDecorView(), new ArrayList<String>());
			assertTrue(shown.toString(), shown.contains("王经理") && shown.contains("请在周五前提交下周的拜访计划。"));
		} finally {
			// Stopped in finally so that a failed assertion does not leave the host running.
			host.stop();
		}
	}

	/**
	 * The stub's unread-count answer is replaced so that typeid 3 counts 1, which is what makes
	 * the 提醒(1) tab appear. Each count is given as a string.
	 */
	@Test
	public void theAlertTabLeavesNoLoadingDialogUp() throws Exception {
		StartHost host = new StartHost(new File("target/notification-alert-test"));
		try {
			// no shipped record counts an alert, and only a counted alert shows its tab
			host.server().putAnswer("WA00049", "getYYUnreadMessageNum", new JSONObject().put("struct", new JSONArray().put(
					new JSONObject().put("messagenum", new JSONObject().put("msgcount", new JSONArray()
							.put(new JSONObject().put("typeid", "2").put("count", "2"))
							.put(new JSONObject().put("typeid", "3").put("count", "1")))))));
			host.launch(null).run();
			host.tap("M01");
			host.tapText("提醒(1)");
			// Every dialog shown during the run is checked, not just the latest. A LoadingDialog
			// only fails the test if it is still showing.
			for (Dialog shown : ShadowDialog.getShownDialogs()) {
				assertFalse(shown instanceof LoadingDialog && shown.isShowing());
			}
		} finally {
			host.stop();
		}
	}

	/** A tab's label on the messages tab's bar. */
	private static TextView tab(Activity board, String label) {
		// The search is limited to the tab bar, so a list row with the same text cannot match. The
		// cast fails if the match is not a TextView.
		return (TextView) StartHost.findText(board.findViewById(R.id.messagemain_buttonGroupView), label);
	}

	/** The contrast of a label's text with the bar drawn under it, at the label's corner (on a white base, as the screen dumps). */
	private static double readable(Activity board, TextView label) {
		View root = board.getWindow().getDecorView();
		// The bitmap has the size of the decor view, so the label's window coordinates index it
		// directly.
		Bitmap drawn = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(drawn);
		// calculateContrast throws on a translucent background, and the white fill keeps every
		// sampled pixel opaque.
		canvas.drawColor(Color.WHITE);
		root.draw(canvas);
		int[] at = new int[2];
		label.getLocationInWindow(at);
		// The pixel is taken two to the right of and two below the label's top-left corner. There
		// the colour under the text is read, so a label whose glyphs reached that spot would be
		// measured against itself.
		return ColorUtils.calculateContrast(label.getCurrentTextColor(), drawn.getPixel(at[0] + 2, at[1] + 2));
	}

	/** The message groups of the M011 tab. */
	private static RecyclerView groups(Activity board) {
		// The first RecyclerView found in the fragment container is taken as the groups list.
		return StartHost.find(board.findViewById(R.id.frag_container), RecyclerView.class);
	}

	/** The user's back key on each screen above the main board. */
	private static void back(StartHost host) {
		// Presses back at most three times and stops as soon as the board is on top. The assertion
		// after the loop fails if three presses were not enough.
		for (int i = 0; i < 3 && !host.top().getClass().getSimpleName().equals("MainBoardActivity"); i++) {
			host.back();
		}
		assertEquals("MainBoardActivity", host.top().getClass().getSimpleName());
	}
}
