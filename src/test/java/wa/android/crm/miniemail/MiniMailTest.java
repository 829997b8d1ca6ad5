/*
 * Tests the mini mail screens through a StartHost. Before every test, setUp mounts external
 * storage, registers its block counts, launches the host and opens the inbox from the M08 entry,
 * and tearDown stops the host afterwards. attachAFile writes PLAN to a file in docs on the card
 * and walks the add-attachment dialog and file browser to it. openTheMail opens the one inbox mail
 * and checks its sender and body. The tests then check what the screens show, toasts and dialogs,
 * and the bodies sent to sendYYMiniMail, so they depend on the order of taps they make.
 */
package wa.android.crm.miniemail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import wa.android.crm.miniemail.activity.MiniEmailDetailActivity;
import wa.android.crm.miniemail.activity.MiniEmailListActivity;
import wa.android.crm.miniemail.activity.NewMailActivity;
import wa.android.crm.miniemail.activity.PersonListActivity;
import wa.android.crm.CrmJobs;
import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;

/**
 * Mini mail: the inbox of the main board's mail entry, a mail with its attachment
 * fetched, and a new mail with a file to a recipient searched for; a reply with nothing
 * written is not sent, one the server refuses is kept, and leaving the picker by its back button
 * picks nobody.
 */
@RunWith(StartHost.Runner.class)
public class MiniMailTest {

	/**
	 * Set fresh in setUp, so every test starts with the inbox on top.
	 */
	private StartHost host;
	private Activity inbox;

	@Before
	public void setUp() throws Exception {
		// a device with a memory card
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers StatFs figures for the card's folder: 100000 blocks in all, with 50000 free
		// and 50000 available.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		host = new StartHost(new File("target/crm-minimail"));
		host.launch(null).run();
		inbox = host.tap("M08");
		assertEquals(MiniEmailListActivity.class, inbox.getClass());
	}

	@After
	public void tearDown() throws Exception {
		host.stop();
	}

	/**
	 * The attached file's text. The send checks compare the Base64 of its UTF-8 bytes with the
	 * body sent, so the written file and the expected encoding share this one value.
	 */
	private static final String PLAN = "12-16 南方机械厂";

	/** Puts a file on the memory card and adds it to the mail (添加附件 → 文件 → docs → the file). */
	private void attachAFile(Activity mail) throws Exception {
		File docs = new File(Environment.getExternalStorageDirectory(), "docs");
		docs.mkdirs();
		// Written as UTF-8 so the bytes on the card match PLAN.getBytes(UTF_8) in the Base64
		// checks.
		Files.write(new File(docs, "巡检计划.txt").toPath(), PLAN.getBytes(StandardCharsets.UTF_8));
		host.tapText(mail.getString(R.string.to_addAtt));
		host.tap(StartHost.findText(ShadowAlertDialog.getLatestAlertDialog().getListView(), mail.getString(R.string.file)));
		host.tapText("docs");
		// Picking the file must close the file browser and land back on the mail being written.
		assertEquals(mail, host.tapText("巡检计划.txt"));
	}

	private Activity openTheMail() {
		Activity mail = host.tapText("12月服务排期");
		assertEquals(MiniEmailDetailActivity.class, mail.getClass());
		CrmJobs.shows(mail, "王经理", "请查收附件中的12月服务排期表，有冲突请回复。");
		return mail;
	}

	@Test
	public void aMailIsReadWithItsAttachmentAndANewOneSent() throws Exception {
		CrmJobs.shows(inbox, "收件箱(1)", "王经理");
		Activity mail = openTheMail();
		host.tapText("排期表.txt");
		// The tapped attachment is expected to be saved under that folder on the card, holding
		// text with the customer name.
		File saved = new File(Environment.getExternalStorageDirectory(), "com/galnovex/排期表.txt");
		assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8).contains("南方机械厂"));
		assertEquals(inbox, CrmJobs.tap(host, "miniemaildetail_backBtn"));

		Activity letter = CrmJobs.tap(host, "notify_msglist_rightBtn");
		assertEquals(NewMailActivity.class, letter.getClass());
		Activity people = CrmJobs.tap(host, "addrecvers");
		assertEquals(PersonListActivity.class, people.getClass());
		// Tapping the search field and then the all entry lists every person, not only a search
		// result.
		CrmJobs.tap(host, "staffsearch_editText");
		host.tapText(people.getString(R.string.all));
		CrmJobs.shows(people, "王经理", "赵敏");
		host.tapText("赵敏"); // chosen from the whole list
		CrmJobs.search(host, "赵"); // a name searched lists only whom it finds
		assertFalse(CrmJobs.shown(people).contains("王经理"));
		// Two getParent calls up from the name reach its row, whose image view's selected state
		// shows the choice.
		View found = (View) StartHost.findText(people.getWindow().getDecorView(), "赵敏").getParent().getParent();
		assertTrue(found.findViewById(R.id.image).isSelected()); // still shown chosen
		host.tapText("赵敏"); // unchosen
		host.tapText("赵敏"); // chosen again
		assertEquals(letter, CrmJobs.tap(host, "titlepanel_rightText"));
		assertEquals(1, Collections.frequency(CrmJobs.shown(letter), "赵敏")); // once

		attachAFile(letter);
		CrmJobs.shows(letter, "赵敏", "巡检计划.txt");
		host.type(letter.findViewById(R.id.mailcontents), "16日的巡检可以。");
		// Requests are cleared so that lastBody can only find this send.
		host.server().clearRequests();
		CrmJobs.tap(host, "titlepanel_rightBtn");
		String sent = CrmJobs.lastBody(host, "WA00049/sendYYMiniMail");
		// The body must carry the text, the chosen recipient's id U003, the file name and the
		// file's Base64.
		assertTrue(sent, sent.contains("16日的巡检可以。") && sent.contains("U003") && sent.contains("巡检计划.txt")
				&& sent.contains(Base64.getEncoder().encodeToString(PLAN.getBytes(StandardCharsets.UTF_8))));
		// After the send, the new mail has closed back to the inbox.
		assertEquals(inbox, host.top());
	}

	@Test
	public void aMailIsOpenedFromTheInboxTabChosen() {
		host.tapText("收件箱(1)"); // the tab
		openTheMail();
	}

	@Test
	public void anAttachmentSizedInAnotherUnitIsShownAsGivenAndNotFetched() throws Exception {
		// The size is given as text with a unit. Tapping the file must toast the load error and
		// send no attachment request.
		host.server().putAnswer("WA00049", "getCRMMiniMailAttachList", new JSONObject("{\"struct\":[{\"attachmentlist\":{\"count\":\"1\","
				+ "\"attachment\":[{\"fileid\":\"F001\",\"filename\":\"排期表.txt\",\"filesize\":\"1.2MB\",\"filetype\":\"txt\"}]}}]}"));
		Activity mail = openTheMail();
		CrmJobs.shows(mail, "排期表.txt", "1.2MB");
		assertEquals(mail, host.tapText("排期表.txt"));
		assertEquals(mail.getString(R.string.att_load_error), ShadowToast.getTextOfLatestToast());
		assertNull(CrmJobs.sent(host, "WA00049/getCRMMiniMailAttachment"));
	}

	@Test
	public void aReplyNeedsTextIsKeptWhenRefusedAndTheBackedOutPickerAddsNobody() throws Exception {
		openTheMail();
		Activity reply = host.tapText(inbox.getString(R.string.reply));
		assertEquals(NewMailActivity.class, reply.getClass());
		CrmJobs.shows(reply, "王经理");

		EditText text = (EditText) reply.findViewById(R.id.mailcontents);
		assertTrue("the mail replied to is quoted", text.getText().toString().contains("12月服务排期表"));
		// Typing an empty string clears the quoted text, so the send finds nothing written.
		host.type(text, "");
		CrmJobs.tap(host, "titlepanel_rightBtn");
		AlertDialog empty = ShadowAlertDialog.getLatestAlertDialog();
		// The warning's message must be the empty_content string, and no send request may go out.
		assertEquals(reply.getString(R.string.empty_content), shadowOf(empty).getMessage().toString());
		assertNull(CrmJobs.sent(host, "WA00049/sendYYMiniMail"));
		// The positive button dismisses the warning and leaves the reply open.
		host.tap(empty.getButton(AlertDialog.BUTTON_POSITIVE));

		// the recipients' field of a mail that has some opens the message module's picker
		assertEquals("PersonListActivity", CrmJobs.tap(host, "addrecvers").getClass().getSimpleName());
		// Leaving the picker by its title-bar back button adds nobody, so the recipients stay 王经理
		// alone.
		assertEquals(reply, CrmJobs.tap(host, "titlepanel_leftBtn"));
		CrmJobs.shows(reply, "王经理");
		assertFalse(CrmJobs.shown(reply).contains("赵敏"));

		// flag 1 with a desc is a refusal. The desc is toasted and the reply stays on top.
		host.server().putAnswer("WA00049", "sendYYMiniMail", new JSONObject("{\"flag\":1,\"desc\":\"收件人已离职\",\"struct\":[]}"));
		host.type(text, "周五前回复");
		assertEquals(reply, CrmJobs.tap(host, "titlepanel_rightBtn"));
		assertEquals("收件人已离职", ShadowToast.getTextOfLatestToast());
		assertTrue(CrmJobs.lastBody(host, "WA00049/sendYYMiniMail").contains("周五前回复"));
		// After the refusal, the typed text is still in the field.
		assertEquals("周五前回复", text.getText().toString());
	}

	@Test
	public void aReplyGoesWithAFilePickedOnTheDevice() throws Exception {
		openTheMail();
		Activity reply = host.tapText(inbox.getString(R.string.reply));
		attachAFile(reply);
		CrmJobs.shows(reply, "王经理", "巡检计划.txt", reply.getString(R.string.to_addAtt));

		// Requests are cleared so that lastBody reads only this reply's send.
		host.server().clearRequests();
		CrmJobs.tap(host, "titlepanel_rightBtn");
		String sent = CrmJobs.lastBody(host, "WA00049/sendYYMiniMail");
		assertTrue(sent, sent.contains("巡检计划.txt")
				&& sent.contains(Base64.getEncoder().encodeToString(PLAN.getBytes(StandardCharsets.UTF_8))));
		assertEquals(MiniEmailDetailActivity.class, host.top().getClass()); // back on the mail replied to
	}
}
