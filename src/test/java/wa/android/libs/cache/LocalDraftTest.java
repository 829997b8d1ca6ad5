/*
 * Keeps a visit record as a local draft, then opens it twice: first from its work item, then from
 * the settings tab's local cache list. It is finally submitted from that list. Requests are
 * cleared before each reopen so showsTheDraft can check that nothing was asked of the server. The
 * draft must still be kept after the first reopened form is left, or the cache list would have
 * nothing to show.
 */
package wa.android.libs.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import wa.android.libs.LibsForms;
import wa.android.libs.cache.activity.CacheDataActivity;
import wa.android.libs.commonform.CommonFormLayout;
import wa.android.libs.commonform.R;
import wa.android.libs.commonform.activity.VisitRecordActivity;
import wa.android.libs.commonform.view.CFEditSimpleView;
import wa.android.start.StartHost;

/**
 * A visit record kept as a local draft (保存到本地) with two body lines (the init data's
 * and one added) opens again from its work item and from the local cache screen of the settings tab,
 * with each line once and its values (without asking the server for the template), and is sent from
 * there, which takes it off the list.
 */
@RunWith(StartHost.Runner.class)
public class LocalDraftTest {

	/**
	 * Reads the edit text of the named field in the body line at that index: 0 is the init data's
	 * line and 1 the added one.
	 */
	private static String value(CommonFormLayout form, int line, String name) {
		return ((CFEditSimpleView) LibsForms.field(form.getBodyGroupViewList().get(line), name)).getEditTextStr();
	}

	/** The draft opened again, without asking the server for the template: its name, customer and each line once. */
	private static void showsTheDraft(StartHost host, Activity draft) {
		assertTrue(draft instanceof VisitRecordActivity);
		// Requests were cleared just before the reopen, so an empty list shows the form was built
		// from the draft alone.
		assertTrue(host.server().getRequests().toString(), host.server().getRequests().isEmpty());
		CommonFormLayout body = (CommonFormLayout) draft.findViewById(R.id.cf_main);
		assertEquals("草稿里的名称", ((CFEditSimpleView) LibsForms.field(LibsForms.header(draft), "拜访主题*")).getEditTextStr());
		assertTrue(StartHost.texts(LibsForms.field(LibsForms.header(draft), "客户"), new ArrayList<String>()).contains("华联超市"));
		// Exactly two lines, so a draft that repeated a line on reopening fails here.
		assertEquals(2, body.getBodyGroupViewList().size());
		assertEquals("冷柜A型", value(body, 0, "拜访产品"));
		assertEquals("2", value(body, 0, "意向数量"));
		assertEquals("展示架", value(body, 1, "拜访产品"));
	}

	@Test
	public void draftWithTwoLinesIsListedOpenedAgainAndSent() throws Exception {
		StartHost host = new StartHost(new File("target/libs-draft"));
		try {
			VisitRecordActivity form = LibsForms.openVisitRecord(host);
			CommonFormLayout body = (CommonFormLayout) form.findViewById(R.id.cf_main);
			LibsForms.type(host, LibsForms.field(LibsForms.header(form), "拜访主题*"), "草稿里的名称");
			host.tapText("+ 增加明细");
			LibsForms.type(host, LibsForms.field(body.getBodyGroupViewList().get(1), "拜访产品"), "展示架");
			// tempsave keeps the form locally; its traffic is not checked and is cleared next.
			host.tap(form.findViewById(R.id.tempsave_btn));
			host.server().clearRequests();
			host.tapText("拜访\n记录"); // the same work item again offers its draft; 确定 takes it up
			Activity draft = host.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
			showsTheDraft(host, draft);
			host.press(draft.findViewById(R.id.titlepanel_leftBtn)); // 取消, then 放弃编辑: the draft is kept
			host.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
			host.tap("M03");
			Activity cache = host.tapText(host.top().getString(R.string.localcache));
			assertTrue(cache instanceof CacheDataActivity);
			ListView list = (ListView) cache.findViewById(R.id.Staff_list);
			List<String> rows = StartHost.texts(list, new ArrayList<String>());
			// The row shows both the form's name and the customer's name.
			assertTrue(rows.toString(), rows.contains("拜访记录") && rows.contains("华联超市"));

			host.server().clearRequests();
			// The row is picked by its text, and settle lets the choice dialog open before it is
			// read.
			StartHost.touch(list, "拜访记录");
			host.settle();
			// The edit entry of that dialog reopens the draft, and run() returns the form it
			// started.
			StartHost.touch(((AlertDialog) ShadowDialog.getLatestDialog()).getListView(), cache.getString(R.string.action_edit));
			draft = host.run();
			showsTheDraft(host, draft);

			// Submitting returns to the same cache list instance.
			assertTrue(host.tap(draft.findViewById(R.id.submit_btn)) == cache);
			String sent = host.server().getRequests().get(0).body;
			assertTrue(sent, sent.contains("submitVisitRecordData") && sent.contains("草稿里的名称"));
			assertTrue(sent, sent.contains("{\"itemkey\":\"pk_customer\",\"realvalue\":\"C001\"}")); // the customer shown by name goes by its id
			assertTrue(sent, sent.contains("冷柜A型") && sent.contains("展示架"));
			// The draft is sent as a new record (add) and never as an edit, even though it was
			// reopened.
			assertTrue(sent, sent.contains("\"actiondesc\":\"add\"") && !sent.contains("\"actiondesc\":\"edit\""));
			// Sending removes the draft from storage: the list for VisitRecordActivity stays
			// present but empty.
			assertTrue(LocalStorageUtil.getDataFromCache(cache).get(VisitRecordActivity.class.getName()).isEmpty());
			// The draft is also gone from the screen's list.
			assertTrue(StartHost.findText(cache.getWindow().getDecorView(), "拜访记录") == null);
		} finally {
			host.stop();
		}
	}
}
