package wa.android.nc631.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.webkit.WebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import wa.android.crm.CrmJobs;
import wa.android.libs.webview.WAWebViewActivity;
import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;

/** A received and a sent mini mail with their attachments, from the messages tab. */
@RunWith(StartHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MiniMailsTest {

	/**
	 * Starts from the decor view, a window's root, so the texts of any dialog or popup shown above
	 * the activity are collected too; only views that StartHost.shown judges visible count.
	 */
	private static List<String> shown(Activity a) {
		return StartHost.texts(a.getWindow().getDecorView(), new ArrayList<String>());
	}

	@Test
	public void receivedAndSentMailsShowTheirTextAndAttachments() throws Exception {
		// Each test has its own output folder, which the host empties first and then fills with a
		// dump of every screen reached.
		StartHost host = new StartHost(new File("target/mini-mails"));
		try {
			// launch(null) opens the manifest's launcher activity, and run keeps acting on the
			// guide, connection and login screens until none is left.
			host.launch(null).run();
			Activity board = host.tap("M01");
			host.tapText("微邮件(1)");
			Activity received = host.tapText("年货节陈列方案");
			assertEquals(MsgDetailActivity.class, received.getClass());
			List<String> texts = shown(received);
			// The list of texts is the failure message, so a failing run shows what the screen
			// held.
			assertTrue(texts.toString(), texts.contains("王经理") && texts.contains("年货节端架陈列方案见附件，请周五前反馈。")
					&& texts.contains("陈列方案.pdf") && texts.contains("256KB"));
			// a reply goes to its sender
			Activity reply = host.tapText("回复");
			assertEquals(NewMailActivity.class, reply.getClass());
			assertTrue(shown(reply).contains("王经理"));
			// left unsent, once the user gives it up
			host.tap(reply.findViewById(R.id.titlepanel_leftBtn));
			// Giving up the unsent reply through the dialog's negative button finishes the reply
			// screen; settle pops it, so the mail detail is on top again.
			host.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
			assertEquals(received, host.top());
			// Leaving the detail returns to the mail list, whose sent tab is tapped next.
			host.tap(received.findViewById(R.id.titlepanel_leftBtn));
			host.tapText("已发送");
			Activity sent = host.tapText("华联超市拜访小结");
			assertEquals(SendMsgDetailActivity.class, sent.getClass());
			texts = shown(sent);
			assertTrue(texts.toString(), texts.contains("王经理") && texts.contains("已完成华联超市拜访，照片见附件。")
					&& texts.contains("拜访小结.docx") && texts.contains("88KB"));
		} finally {
			host.stop();
		}
	}

	@Test
	public void aReceivedAttachmentIsOpenedAndAReplySentToAFoundRecipient() throws Exception {
		StartHost host = new StartHost(new File("target/mini-mails-reply"));
		try {
			host.launch(null).run();
			host.tap("M01");
			host.tapText("微邮件(1)");
			Activity received = host.tapText("年货节陈列方案");
			Activity file = host.tapText("陈列方案.pdf");
			assertEquals(WAWebViewActivity.class, file.getClass());
			// The viewer's first WebView holds the attachment; Robolectric's shadow reports the
			// URL last loaded into it.
			String url = shadowOf(StartHost.find(file.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
			assertEquals(host.oss.getEndpoint() + "/crm/F101.pdf", url);
			// The back key goes to the focused window and, once the app settles, returns to the
			// mail detail.
			host.back();

			Activity reply = host.tapText("回复");
			Activity persons = host.tap(reply.findViewById(R.id.addrecvers));
			CrmJobs.search(host, "赵六"); // finds nobody
			assertFalse(shown(persons).toString(), shown(persons).contains("王经理") || shown(persons).contains("赵敏"));
			CrmJobs.search(host, "赵");
			assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("no data")); // the search's hint came too
			assertFalse(shown(persons).contains("王经理"));
			host.tapText("赵敏");
			// Confirming finishes the picker; pop hands its result to the reply screen that
			// started it, so the reply is on top again.
			assertEquals(reply, host.tap(persons.findViewById(R.id.titlepanel_rightText)));
			host.type(reply.findViewById(R.id.mailcontents), "收到，周四反馈。");
			host.tap(reply.findViewById(R.id.titlepanel_rightText));
			// The scan starts at the first recorded request; if no body names the action, the
			// returned text lists the actions sent and serves as the failure message.
			String sent = host.bodySince(0, "sendYYMiniMail");
			assertTrue(sent, sent.contains("收到，周四反馈。") && sent.contains("U003"));
		} finally {
			host.stop();
		}
	}

	@Test
	public void aRecipientPickedBeforeASearchGoesWithTheReply() throws Exception {
		StartHost host = new StartHost(new File("target/mini-mails-pick-then-search"));
		try {
			host.launch(null).run();
			host.tap("M01");
			host.tapText("微邮件(1)");
			host.tapText("年货节陈列方案");
			Activity reply = host.tapText("回复");
			Activity persons = host.tap(reply.findViewById(R.id.addrecvers));
			CrmJobs.search(host, "经理"); // everyone
			host.tapText("赵敏");
			CrmJobs.search(host, "赵");
			// The count on the confirm button shows the person picked before the narrower search
			// is still selected.
			assertTrue(shown(persons).toString(), shown(persons).contains("确定(1)"));
			assertEquals(reply, host.tap(persons.findViewById(R.id.titlepanel_rightText)));
			host.type(reply.findViewById(R.id.mailcontents), "收到。");
			host.tap(reply.findViewById(R.id.titlepanel_rightText));
			String sent = host.bodySince(0, "sendYYMiniMail");
			assertTrue(sent, sent.contains("U003"));
		} finally {
			host.stop();
		}
	}

	@Test
	public void attachmentsWithoutASizeAreListedToo() throws Exception {
		StartHost host = new StartHost(new File("target/mini-mails-no-size"));
		try {
			// The replaced list has two attachments: one with no filesize key and one with an
			// empty filesize; both must still be listed as name.type.
			host.server().putAnswer("WA00049", "getYYMessageAttachPreviewList", new JSONObject("{\"struct\":[{\"attachmentlist\":"
					+ "{\"count\":\"2\",\"attachment\":[{\"fileid\":\"F101\",\"filename\":\"陈列方案\",\"filetype\":\"pdf\"},"
					+ "{\"fileid\":\"F102\",\"filename\":\"报价单\",\"filesize\":\"\",\"filetype\":\"txt\"}]}}]}"));
			host.launch(null).run();
			host.tap("M01");
			host.tapText("微邮件(1)");
			Activity received = host.tapText("年货节陈列方案");
			assertTrue(shown(received).toString(), shown(received).containsAll(Arrays.asList("陈列方案.pdf", "报价单.txt")));
			host.tapText("陈列方案.pdf");
			// Opening an attachment with no size shows the att_error_zero toast rather than the
			// file.
			assertEquals(received.getString(R.string.att_error_zero), ShadowToast.getTextOfLatestToast());
		} finally {
			host.stop();
		}
	}

	@Test
	public void aReceivedMailWhoseAttachmentListFailsShowsItsTextOnce() throws Exception {
		StartHost host = new StartHost(new File("target/mini-mails-no-attachments"));
		try {
			// A flag of 1 marks a failed answer; the test expects its desc to appear as a toast.
			host.server().putAnswer("WA00049", "getYYMessageAttachPreviewList", new JSONObject("{\"flag\":1,\"desc\":\"附件暂不可取\"}"));
			host.launch(null).run();
			host.tap("M01");
			host.tapText("微邮件(1)");
			Activity received = host.tapText("年货节陈列方案");
			assertEquals("附件暂不可取", ShadowToast.getTextOfLatestToast());
			List<String> texts = shown(received);
			// Exactly one copy of the mail text is expected after the attachment list fails.
			assertEquals(texts.toString(), 1, Collections.frequency(texts, "年货节端架陈列方案见附件，请周五前反馈。"));
		} finally {
			host.stop();
		}
	}

	@Test
	public void mailsWhoseAttachmentListFailsOnAnIntranetFileServerShowTheirText() throws Exception {
		StartHost host = new StartHost(new File("target/mini-mails-intranet-no-attachments"));
		try {
			// the organisation keeps its files on an intranet server
			JSONObject org = StartHost.orgParameters("fileserver", "intranet");
			host.server().putAnswer("WA00049", "getGroupOrgParameter", org);
			host.server().putAnswer("WA00049", "getYYMessageAttachPreviewList", new JSONObject("{\"flag\":1,\"desc\":\"附件暂不可取\"}"));
			host.launch(null).run();
			host.tap("M01");
			host.tapText("微邮件(1)");
			Activity received = host.tapText("年货节陈列方案");
			assertEquals("附件暂不可取", ShadowToast.getTextOfLatestToast());
			assertTrue(shown(received).toString(), shown(received).contains("年货节端架陈列方案见附件，请周五前反馈。"));
			host.tap(received.findViewById(R.id.titlepanel_leftBtn));
			host.tapText("已发送");
			Activity sent = host.tapText("华联超市拜访小结");
			assertTrue(shown(sent).toString(), shown(sent).contains("已完成华联超市拜访，照片见附件。"));
		} finally {
			host.stop();
		}
	}

	@Test
	public void sendTypesPickedASecondTimeGoWithTheReply() throws Exception {
		StartHost host = new StartHost(new File("target/mini-mails-send-types"));
		try {
			// Offers two send types so the picker has a choice to keep.
			host.server().putAnswer("WA00049", "getCRMMiniMailSendType",
					new JSONObject("{\"struct\":[{\"sendtypes\":{\"sendtype\":[\"msg\",\"email\"]}}]}"));
			host.launch(null).run();
			host.tap("M01");
			host.tapText("微邮件(1)");
			host.tapText("年货节陈列方案");
			Activity reply = host.tapText("回复");
			host.tap(reply.findViewById(R.id.addsendmethod));
			host.tapText(reply.getString(R.string.email));
			host.tapText(reply.getString(R.string.ok));
			// opened again, the choice is kept as it is
			host.tap(reply.findViewById(R.id.addsendmethod));
			// Confirming the reopened picker without a tap must leave email as the only type
			// chosen.
			host.tapText(reply.getString(R.string.ok));
			host.type(reply.findViewById(R.id.mailcontents), "收到。");
			host.tap(reply.findViewById(R.id.titlepanel_rightText));
			String sent = host.bodySince(0, "sendYYMiniMail");
			// The sent request must carry the sendtype field with email alone.
			assertTrue(sent, sent.contains("{\"id\":\"sendtype\",\"value\":[\"email\"]}"));
		} finally {
			host.stop();
		}
	}
}
