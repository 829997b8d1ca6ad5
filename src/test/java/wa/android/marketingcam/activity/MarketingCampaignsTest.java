/*
 * Walks the marketing campaign screens opened from board entry CA102020. These are the list with
 * its filter and search, a campaign's card actions (related promotion applications, closing,
 * summary), its detail with child tabs, and the two-step edit and create forms. Each test starts a
 * new host on its own target directory and stops it in finally. Requests are checked by joining
 * every recorded body of one WA00049 action with sent, after clearing the server's record so that
 * only the step under test counts. Screens are checked through the texts and edit boxes found
 * under an activity's decor view, and some tests swap in altered answers with putAnswer before the
 * screen that asks for them.
 */
package wa.android.marketingcam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.view.KeyEvent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;
import wa.stub.server.WAStubServer;

/** The marketing campaigns (CA102020) from the main board. */
@RunWith(StartHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarketingCampaignsTest {

	/**
	 * Bodies are joined in the server's recorded order, each followed by a newline. When no
	 * request of the action was recorded, the result is the empty string, so a length above zero
	 * means at least one was sent.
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

	/** The text fields shown on the screen, in order. */
	private static List<EditText> edits(View v, List<EditText> into) {
		// Depth-first in pre-order, shown EditTexts are appended in tree order. The indexes
		// callers use, such as 0 for a line's product and 1 for its quantity, depend on that
		// order.
		if (v instanceof EditText && StartHost.shown(v)) {
			into.add((EditText) v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			edits(((ViewGroup) v).getChildAt(i), into);
		}
		return into;
	}

	private static List<String> shown(Activity a) {
		// Only texts under the activity's own decor view are collected.
		return StartHost.texts(a.getWindow().getDecorView(), new ArrayList<String>());
	}

	/** The detail button of the campaign's row on the list. */
	private static View detailButton(Activity list, String campaign) {
		// Only the list's current child views are searched, so the campaign's row must be laid out
		// on screen.
		ViewGroup rows = (ViewGroup) list.findViewById(R.id.Staff_list);
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			if (StartHost.texts(row, new ArrayList<String>()).contains(campaign)) {
				return row.findViewById(R.id.showdetail);
			}
		}
		// The message names the campaign whose row was not found.
		throw new AssertionError("no row of " + campaign);
	}

	@Test
	public void listFilterSearchCardActionDetailTwoStepEditAndANewOne() throws Exception {
		StartHost host = new StartHost(new File("target/marketing-campaigns"));
		try {
			host.launch(null).run();
			Activity list = host.tap("CA102020");
			assertTrue(shown(list).contains("2026冬季新品推广"));

			// the filter's first status, confirmed, goes with the list's request
			host.server().clearRequests();
			host.tapText("筛选");
			host.tap(StartHost.findText(list.findViewById(R.id.screeningContainer), "执行中"));
			host.tap(list.findViewById(R.id.screeningConfirm));
			// The filter condition, with the status enum value 1 for the tapped status, must
			// appear as this exact literal in the list request.
			assertTrue(sent(host, "getMarketingCamList").contains(
					"{\"id\":\"filtercondition\",\"value\":[{\"itemkey\":\"status\",\"type\":\"enum\",\"value\":[\"1\"]}]}"));

			// the search screen's words come back as the list's condition
			host.server().clearRequests();
			// Tapping the search field opens the search screen, and its edit box is taken from the
			// activity that tap returns.
			EditText words = (EditText) host.tap(list.findViewById(R.id.search_content)).findViewById(R.id.staffsearch_editText);
			host.type(words, "新品");
			// Enter submits the words, and run lets the list request they cause be sent.
			words.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
			host.run();
			assertTrue(sent(host, "getMarketingCamList").contains("{\"id\":\"condition\",\"value\":\"新品\"}"));

			// a campaign's card actions: the promotion applications related to it
			host.tapText("2026冬季新品推广");
			host.server().clearRequests();
			Activity related = host.tapText("促销申请");
			// The related list is asked for with the campaign's id, MC001.
			assertTrue(sent(host, "getMarketingCamRelatedList").contains("{\"id\":\"id\",\"value\":\"MC001\"}"));
			assertTrue(shown(related).contains("华联超市端架陈列"));
			host.tap(related.findViewById(R.id.titlepanel_leftBtn));
			// closing it, once confirmed, releases its budget
			host.server().clearRequests();
			host.tapText("关闭");
			// The negative button confirms the close, since the close request follows it.
			host.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
			String closed = sent(host, "closedMarketingCam");
			// The main id and the closed flag must appear next to each other in this order.
			assertTrue(closed, closed.contains("{\"id\":\"mainid\",\"value\":\"MC001\"},{\"id\":\"closedflag\",\"value\":\"Y\"}"));
			// the list is asked again
			assertTrue(sent(host, "getMarketingCamList").length() > 0);

			// its detail: the head card and the first child tab's rows
			Activity detail = host.tap(detailButton(list, "2026冬季新品推广"));
			List<String> texts = shown(detail);
			assertTrue(texts.toString(), texts.contains("华联超市（华东）") && texts.contains("活动产品") && texts.contains("参与门店")
					&& texts.contains("冬季保暖杯 350ml"));

			// edit in two steps: the head, then the lines of the child document, sent together
			Activity edit = host.tapText("编辑");
			assertEquals(MarketEditActivity.class, edit.getClass());
			Activity next = host.tapText("下一步");
			host.tapText("+ 增加明细");
			// The new line's first two shown boxes take the product and the quantity.
			List<EditText> line = edits(next.getWindow().getDecorView(), new ArrayList<EditText>());
			host.type(line.get(0), "冬季保暖杯 350ml");
			host.type(line.get(1), "1200");
			host.server().clearRequests();
			host.tapText("提交");
			host.tapText("提交"); // the first tap takes the focus off the line and closes the keyboard, as on a device
			String saved = sent(host, "submitMarketingCamData");
			// An edit is sent with submittype 2 and the campaign's main id, while a new campaign
			// below is sent with submittype 1 and an empty main id. The head's name and the added
			// product line go in the same body.
			assertTrue(saved, saved.contains("{\"id\":\"submittype\",\"value\":\"2\"},{\"id\":\"mainid\",\"value\":\"MC001\"}")
					&& saved.contains("\"vname\":{\"itemkey\":\"vname\",\"realvalue\":\"2026冬季新品推广\"}")
					&& saved.contains("\"bsavelist\":{\"MKMACAMPAIGNPRODUCT\":[{\"actiondesc\":\"add\",\"bitemvaluelist\":"
							+ "{\"product\":{\"itemkey\":\"product\",\"realvalue\":\"冬季保暖杯 350ml\"}"));
			// saved: both steps and the detail close, the list reloads
			assertEquals(list, host.top());

			// a new one starts on the same first step, for the campaign's only business type, with no id
			host.server().clearRequests();
			Activity create = host.tap(list.findViewById(R.id.titlepanel_rightBtn));
			assertEquals(MarketEditActivity.class, create.getClass());
			String asked = sent(host, "getMarketingCamTemplate");
			// The template is asked for with an empty id and the business type SB01.
			assertTrue(asked, asked.contains("{\"id\":\"objecttype\",\"value\":\"MarketingCam\"},{\"id\":\"id\",\"value\":\"\"}")
					&& asked.contains("\"subbnstype\":\"SB01\""));
			EditText name = edits(create.getWindow().getDecorView(), new ArrayList<EditText>()).get(0);
			assertEquals("", name.getText().toString()); // it opens empty, not with the campaign just edited
			host.type(name, "2027春季新品推广");
			// its second step: a line of the child document, submitted with the head as a new campaign
			Activity step2 = host.tapText("下一步");
			assertEquals(MarketEditNextActivity.class, step2.getClass());
			// Step two repeats the name typed on step one, shows the child document's tab, and
			// offers both the temporary save and the submit.
			assertTrue(shown(step2).toString(), shown(step2).containsAll(Arrays.asList("2027春季新品推广", "活动产品", "暂存", "提交")));
			host.tapText("+ 增加明细");
			line = edits(step2.getWindow().getDecorView(), new ArrayList<EditText>());
			host.type(line.get(0), "春季保温壶 1L");
			host.type(line.get(1), "800");
			host.server().clearRequests();
			host.tapText("提交");
			host.tapText("提交");
			saved = sent(host, "submitMarketingCamData");
			assertTrue(saved, saved.contains("{\"id\":\"submittype\",\"value\":\"1\"},{\"id\":\"mainid\",\"value\":\"\"}")
					&& saved.contains("\"vname\":{\"itemkey\":\"vname\",\"realvalue\":\"2027春季新品推广\"}")
					&& saved.contains("\"bsavelist\":{\"MKMACAMPAIGNPRODUCT\":[{\"actiondesc\":\"add\",\"bitemvaluelist\":"
							+ "{\"product\":{\"itemkey\":\"product\",\"realvalue\":\"春季保温壶 1L\"}"));
			assertEquals(list, host.top());
		} finally {
			host.stop();
		}
	}

	@Test
	public void theSecondStepShowsTheHeadFieldsOfItsTemplate() throws Exception {
		StartHost host = new StartHost(new File("target/marketing-campaign-step2-head"));
		try {
			host.launch(null).run();
			Activity list = host.tap("CA102020");
			Activity create = host.tap(list.findViewById(R.id.titlepanel_rightBtn));
			// The name is typed before the template answer is replaced, so only step two is served
			// the product template with the extra head field.
			host.type(edits(create.getWindow().getDecorView(), new ArrayList<EditText>()).get(0), "2027春季新品推广");
			// the products' template has a field in its head
			JSONObject product = new JSONObject(new String(Files.readAllBytes(
					new File(StartHost.DATA, "WA00049/getMarketingCamTemplate/product.json").toPath()), StandardCharsets.UTF_8));
			// A string field that may stay empty is appended to the first header group of the
			// product template.
			product.getJSONArray("struct").getJSONObject(0).getJSONObject("template").getJSONArray("header").getJSONObject(0)
					.getJSONArray("itemattribute").put(new JSONObject(
							"{\"itemkey\":\"vdisplay\",\"itemname\":\"陈列要求\",\"itemtype\":\"stringtype\",\"allowempty\":\"Y\"}"));
			host.server().putAnswer("WA00049", "getMarketingCamTemplate", product);
			Activity step2 = host.tapText("下一步");
			assertTrue(shown(step2).toString(), shown(step2).containsAll(Arrays.asList("陈列要求", "活动产品")));
		} finally {
			host.stop();
		}
	}

	@Test
	public void aSearchThatFindsFewerCampaignsThanTheOpenRowShowsThem() throws Exception {
		StartHost host = new StartHost(new File("target/marketing-campaign-fewer"));
		try {
			host.launch(null).run();
			Activity list = host.tap("CA102020");
			host.tapText("会员日满减促销"); // the third row opens on its card actions
			// the search finds one campaign only
			JSONObject found = new JSONObject(new String(Files.readAllBytes(
					new File(StartHost.DATA, "WA00049/getMarketingCamList.json").toPath()), StandardCharsets.UTF_8));
			JSONArray rows = found.getJSONArray("struct").getJSONObject(0).getJSONArray("list");
			// Index 2 is removed before index 1 so the second removal still hits the intended row.
			// This leaves only row 0, 2026冬季新品推广, and assumes the file holds at least three rows.
			rows.remove(2);
			rows.remove(1);
			host.server().putAnswer("WA00049", "getMarketingCamList", found);
			EditText words = (EditText) host.tap(list.findViewById(R.id.search_content)).findViewById(R.id.staffsearch_editText);
			host.type(words, "新品");
			words.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
			host.run();
			// The open row was the third, beyond the single row now found; the list must still be
			// on top and show only the found campaign.
			assertEquals(list, host.top());
			assertTrue(shown(list).toString(), shown(list).contains("2026冬季新品推广") && !shown(list).contains("会员日满减促销"));
		} finally {
			host.stop();
		}
	}

	@Test
	public void theDetailsSecondTabShowsTheStoresThatTakePart() throws Exception {
		StartHost host = new StartHost(new File("target/marketing-campaign-stores"));
		try {
			host.launch(null).run();
			Activity list = host.tap("CA102020");
			Activity detail = host.tap(detailButton(list, "2026冬季新品推广"));
			host.tapText("参与门店");
			// Switching to the stores tab shows the stores and no longer shows the products from
			// the first tab.
			assertTrue(shown(detail).toString(), shown(detail).contains("华联超市 南京西路店") && !shown(detail).contains("冬季保暖杯 350ml"));
			// another campaign's tab shows its own stores
			host.tap(detail.findViewById(R.id.titlepanel_leftBtn));
			// The second campaign's detail must show only its own head, products and stores, with
			// nothing left over from the first.
			detail = host.tap(detailButton(list, "年货节终端陈列"));
			// its own head and products
			assertTrue(shown(detail).toString(), shown(detail).containsAll(Arrays.asList("年货节终端陈列", "物美超市（华北）", "新春坚果礼盒 1kg"))
					&& !shown(detail).contains("华联超市（华东）") && !shown(detail).contains("冬季保暖杯 350ml"));
			host.tapText("参与门店");
			assertTrue(shown(detail).toString(), shown(detail).contains("物美超市 西单店") && !shown(detail).contains("华联超市 南京西路店"));
			Activity edit = host.tapText("编辑"); // its edit opens with its own name
			assertTrue(shown(edit).toString(), shown(edit).contains("年货节终端陈列") && !shown(edit).contains("2026冬季新品推广"));
		} finally {
			host.stop();
		}
	}

	@Test
	public void theSummaryCardActionSendsASummaryOfTheCampaignWithItsStores() throws Exception {
		StartHost host = new StartHost(new File("target/marketing-campaign-summary"));
		try {
			host.launch(null).run();
			Activity list = host.tap("CA102020");
			host.tapText("2026冬季新品推广");
			Activity form = host.tapText("活动总结");
			// Index 1 is the summary text box; the body check shows its value going into vsummary.
			host.type(edits(form.getWindow().getDecorView(), new ArrayList<EditText>()).get(1), "端架陈列带动销量");
			// its second step: the campaign's stores, each line's sales typed in
			Activity step2 = host.tapText("下一步");
			assertTrue(shown(step2).toString(), shown(step2).containsAll(Arrays.asList("2026冬季新品推广", "门店效果", "华联超市 南京西路店")));
			// Index 1 on step two is the sales box for the store 华联超市 南京西路店, as the body check
			// below shows.
			host.type(edits(step2.getWindow().getDecorView(), new ArrayList<EditText>()).get(1), "860");
			host.server().clearRequests();
			host.tapText("提交");
			host.tapText("提交");
			String saved = sent(host, "submitMarketingSummaryData");
			// The summary is sent with the campaign's main id and SUM01 as the related id, and the
			// store line pairs the store with the sales typed in.
			assertTrue(saved, saved.contains("{\"id\":\"mainid\",\"value\":\"MC001\"},{\"id\":\"relatedid\",\"value\":\"SUM01\"}")
					&& saved.contains("\"vsummary\":{\"itemkey\":\"vsummary\",\"realvalue\":\"端架陈列带动销量\"}")
					&& saved.contains("\"store\":{\"itemkey\":\"store\",\"realvalue\":\"华联超市 南京西路店\"},"
							+ "\"sales\":{\"itemkey\":\"sales\",\"realvalue\":\"860\"}"));
			// Submitting closes both summary steps and returns to the list.
			assertEquals(list, host.top());
			// another campaign's summary lists its own stores
			host.tapText("年货节终端陈列");
			form = host.tapText("活动总结");
			host.type(edits(form.getWindow().getDecorView(), new ArrayList<EditText>()).get(1), "年货节陈列到位");
			step2 = host.tapText("下一步");
			// Step two of the second campaign's summary lists that campaign's stores and none of
			// the first campaign's.
			assertTrue(shown(step2).toString(), shown(step2).containsAll(Arrays.asList("年货节终端陈列", "物美超市 西单店"))
					&& !shown(step2).contains("华联超市 南京西路店"));
		} finally {
			host.stop();
		}
	}
}
