package wa.android.crm.commonform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import wa.android.crm.CrmJobs;
import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;

/**
 * The refer picker of the forms and of the availability query (crm ReferValuesActivity): it lists
 * the values on open, shows the search history and gives it up again, searches, and hands the
 * tapped value back (a list of its own values asks for no page; a full page asks for the next); the
 * related-object lookup (ReferTOActivity) of the same form marks the chosen type and hands it back.
 */
@RunWith(StartHost.Runner.class)
public class ReferPickersTest {

	@Test
	public void aFormsReferFieldTakesTheValueChosenInItsPicker() throws Exception {
		StartHost host = new StartHost(new File("target/crm-refer-form"));
		try {
			host.launch(null).run();
			Activity form = CrmJobs.newForm(host, "CA010008"); // a new activity record
			Activity picker = host.tapText("客户");
			assertEquals("ReferValuesActivity", picker.getClass().getSimpleName());
			assertEquals("customer", CrmJobs.param(CrmJobs.sent(host, "WA00049/getReferValues"), "referto"));
			CrmJobs.shows(picker, "华东贸易有限公司", "华北制造有限公司"); // the values, on open

			host.tap(CrmJobs.view(picker, "staffsearch_editText")); // the history instead of the values
			CrmJobs.shows(picker, picker.getString(R.string.all));
			assertTrue(!CrmJobs.shown(picker).contains("华东贸易有限公司"));
			CrmJobs.tap(host, "cancel"); // and back
			CrmJobs.shows(picker, "华东贸易有限公司", "华北制造有限公司");

			CrmJobs.search(host, "华北");
			assertEquals("华北", CrmJobs.param(CrmJobs.sent(host, "WA00049/getReferValues"), "condition"));
			assertEquals(form, host.tapText("华北制造有限公司"));
			CrmJobs.shows(form, "华北制造有限公司");

			// the related object's lookup (ReferTOActivity) lists the types the server gives
			Activity lookup = host.tapText("相关对象");
			assertEquals("ReferTOActivity", lookup.getClass().getSimpleName());
			assertEquals("1", CrmJobs.param(CrmJobs.sent(host, "WA00049/getActionRelatedList"), "type"));
			ListView types = (ListView) CrmJobs.view(lookup, "Staff_list");
			assertEquals(mark(types, "客户"), mark(types, "商机")); // neither chosen yet
			host.tapText("商机");
			assertNotEquals(mark(types, "客户"), mark(types, "商机")); // the chosen row shows its mark
			assertEquals(form, CrmJobs.tap(host, "titlepanel_leftBtn"));
			CrmJobs.shows(form, "商机");

			host.type(CrmJobs.field(form, "名称"), "回访华北制造");
			CrmJobs.submit(host);
			String saved = String.valueOf(CrmJobs.sent(host, "WA00049/saveActionData"));
			assertTrue(saved, saved.contains("CUST002") && saved.contains("RT04"));
		} finally {
			host.stop();
		}
	}

	@Test
	public void theAvailabilityQueryTakesTheOrgChosenInItsPicker() throws Exception {
		StartHost host = new StartHost(new File("target/crm-refer-ava"));
		try {
			host.launch(null).run();
			Activity terms = host.tap("AVA001");
			CrmJobs.shows(terms, "北京分公司"); // the org the server proposes
			int from = host.server().getRequests().size();
			Activity picker = host.tapText("库存组织");
			assertEquals("ReferValuesActivity", picker.getClass().getSimpleName());
			CrmJobs.shows(picker, "北京分公司", "上海分公司"); // the orgs given with the terms, asked of nobody
			toTheEnd(host, (ListView) CrmJobs.view(picker, "Staff_list")); // all 30, longer than the screen: no page to ask
			assertEquals("[]", host.actionsSince(from).toString());
			assertEquals(terms, host.tapText("乌鲁木齐分公司"));
			CrmJobs.shows(terms, "乌鲁木齐分公司");
		} finally {
			host.stop();
		}
	}

	@Test
	public void theRelatedObjectLookupAsksForTheNextPageAfterAFullOne() throws Exception {
		StartHost host = new StartHost(new File("target/crm-referto-pages"));
		try {
			JSONArray types = new JSONArray();
			for (int i = 10; i < 35; i++) {
				types.put(new JSONObject().put("id", "RT" + i).put("code", "T" + i).put("name", "类型" + i));
			}
			host.server().putAnswer("WA00049", "getActionRelatedList", new JSONObject().put("struct", new JSONArray()
					.put(new JSONObject().put("actionrelatedList", new JSONObject().put("actionrefinfo", types)))));
			host.launch(null).run();
			CrmJobs.newForm(host, "CA010008");
			Activity lookup = host.tapText("相关对象");
			toTheEnd(host, (ListView) CrmJobs.view(lookup, "Staff_list")); // the full first page asks for the next from its 26th row
			assertEquals("26", CrmJobs.param(CrmJobs.sent(host, "WA00049/getActionRelatedList"), "startline"));
		} finally {
			host.stop();
		}
	}

	@Test
	public void theRelatedObjectChosenHandsItsWindowToThePickerOfItsRecords() throws Exception {
		StartHost host = new StartHost(new File("target/crm-referto-funinfo"));
		try {
			host.server().putAnswer("WA00049", "getTemplate", new JSONObject("{\"flag\":3,\"struct\":[{\"template\":{\"templatepk\":\"TPL-ACTION\","
					+ "\"ts\":\"1\",\"header\":[{\"itemattribute\":[{\"itemkey\":\"referto\",\"itemname\":\"相关对象\",\"itemtype\":\"refertype\"},"
					+ "{\"itemkey\":\"referobj_name\",\"itemname\":\"相关对象名称\",\"itemtype\":\"refertype\"}]}]}}]}"));
			host.server().putAnswer("WA00049", "getActionRelatedList", new JSONObject("{\"struct\":[{\"actionrelatedList\":{\"actionrefinfo\":["
					+ "{\"id\":\"1\",\"code\":\"BNSOportunity\",\"name\":\"商机\",\"orgid\":\"ORG01\",\"funcode\":\"CA2120\","
					+ "\"bnstype\":\"BT01\",\"subbnstype\":\"SB01\",\"winid\":\"W01\"}]}}]}"));
			host.launch(null).run();
			Activity form = CrmJobs.newForm(host, "CA010008");
			host.tapText("相关对象");
			host.tapText("商机");
			assertEquals(form, CrmJobs.tap(host, "titlepanel_leftBtn"));
			Activity records = host.tapText("相关对象名称"); // the chosen type's records
			assertEquals("ReferListActivity", records.getClass().getSimpleName());
			assertEquals("W01", CrmJobs.group(CrmJobs.sent(host, "WA00049/getBOList"), "funinfo").optString("winid"));
		} finally {
			host.stop();
		}
	}

	/** The colour a user sees in the middle of the mark beside the row's text (the row drawn as the list shows it). */
	private static int mark(ListView list, String text) {
		View label = StartHost.findText(list, text);
		View row = label;
		while (row.getParent() != list) {
			row = (View) row.getParent();
		}
		View mark = row.findViewById(R.id.image);
		int[] at = new int[2], labelAt = new int[2];
		mark.getLocationInWindow(at);
		label.getLocationInWindow(labelAt);
		assertTrue(text + ": no mark beside it", StartHost.shown(mark) && at[1] < labelAt[1] + label.getHeight()
				&& labelAt[1] < at[1] + mark.getHeight());
		Bitmap drawn = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
		row.draw(new Canvas(drawn));
		return drawn.getPixel(mark.getLeft() + mark.getWidth() / 2, mark.getTop() + mark.getHeight() / 2);
	}

	/** Scrolls the list down to its last row as a user does; the app then does what that asks. */
	private static void toTheEnd(StartHost host, ListView list) {
		for (int i = 0; i < 50 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(list.getHeight() / 2);
		}
		host.run();
	}

	@Test
	@Config(qualifiers = "h2000dp") // a screen that the first page of 25 fits
	public void aPickerPagesToTheEndOfItsValuesAndStops() throws Exception {
		StartHost host = new StartHost(new File("target/crm-refer-pages"));
		try {
			host.launch(null).run();
			Activity terms = host.tap("AVA001");
			Activity picker = host.tapText("仓库");
			ListView list = (ListView) CrmJobs.view(picker, "Staff_list");
			assertEquals("26", CrmJobs.param(CrmJobs.sent(host, "WA00049/getReferValues"), "startline")); // the full first page, all in view, asks for the next
			assertEquals(28, CrmJobs.rows(list));
			int from = host.server().getRequests().size();
			toTheEnd(host, list);
			assertEquals("[]", host.actionsSince(from).toString()); // the last page was short: no more asked
			assertEquals(terms, host.tapText("仓库28"));
			CrmJobs.shows(terms, "仓库28"); // a row of the last page is picked
		} finally {
			host.stop();
		}
	}
}
