/*
 * Opens object lists from the main board and checks their rows, the scheme and list requests they
 * send to WA00049, and the list actions. The first test pads the customer page to a full 25 rows
 * so that scrolling to the end asks for a second page, then switches schemes, searches by keyword
 * and opens the duplicate check. The second walks each board entry through the same checks. The
 * third sorts and filters the sales status list.
 */
package wa.android.crm.object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import wa.android.crm.CrmJobs;
import wa.android.start.StartHost;

/** The object lists of the main board: paging, search, query schemes, list actions, the duplicate check; each type's list. */
@RunWith(StartHost.Runner.class)
public class ObjectListJobTest {

	@Test
	public void customersArePagedSearchedByKeywordAndSchemeAndCheckedForDuplicates() throws Exception {
		StartHost host = new StartHost(new File("target/crm-object-list"));
		try {
			// a full first page: the server has more
			JSONObject page = new JSONObject(new String(Files.readAllBytes(
					new File(StartHost.DATA, "WA00049/getCustomerList.json").toPath()), StandardCharsets.UTF_8));
			// The fixture page is read from StartHost.DATA, and its rows are edited in place
			// before it becomes the answer.
			JSONArray rows = page.getJSONArray("struct").getJSONObject(0).getJSONObject("majorlist").getJSONArray("majorobject");
			// Copies rows 0 and 1 in turn, each with a new id, until there are 25; with two
			// fixture rows, i = 2 copies row 0 as C003 and i = 24 copies row 0 as C025.
			for (int i = rows.length(); i < 25; i++) {
				rows.put(new JSONObject(rows.getJSONObject(i % 2).toString()).put("id", String.format("C%03d", i + 1)));
			}
			// The answer is put before the list is opened by its code, so the list's first request
			// gets the full page.
			host.server().putAnswer("WA00049", "getCustomerList", page);
			host.launch(null).run();
			Activity list = host.tap("CA330002");
			assertEquals("MajorObjectListActivity", list.getClass().getSimpleName());
			ListView customers = (ListView) CrmJobs.view(list, "Staff_list");
			assertEquals(25, CrmJobs.rows(customers));
			// The padded rows leave the count text at the fixture's 2.
			assertTrue(CrmJobs.shown(list).contains("共2条"));
			assertEquals("Customer", CrmJobs.param(CrmJobs.sent(host, "WA00049/getQueryScheme"), "objecttype"));
			assertEquals("default", CrmJobs.param(CrmJobs.sent(host, "WA00049/getCustomerList"), "queryid"));

			// Scrolls half a list height at a time until the last row shows, at most 50 times, so
			// a list that stops moving cannot hang the test.
			for (int i = 0; i < 50 && customers.getLastVisiblePosition() < customers.getCount() - 1; i++) {
				customers.scrollListBy(customers.getHeight() / 2); // down to the last row: the next page
			}
			// Lets the page request that the scroll set off run and its rows arrive.
			host.run();
			// startline counts from 1: after 25 rows the next page starts at 26.
			assertEquals("26", CrmJobs.param(CrmJobs.sent(host, "WA00049/getCustomerList"), "startline"));
			// The padded answer served the second page too, giving 25 + 25 rows.
			assertEquals(50, CrmJobs.rows(customers));

			// With the padded answer dropped, the scheme below gets back two rows.
			host.server().putAnswer("WA00049", "getCustomerList", null);
			ViewGroup schemes = (ViewGroup) CrmJobs.view(list, "shutcut_ll");
			assertEquals(2, schemes.getChildCount());
			host.tapText("本月新增");
			JSONObject sent = CrmJobs.sent(host, "WA00049/getCustomerList");
			assertEquals("S02", CrmJobs.param(sent, "queryid"));
			assertEquals("1", CrmJobs.param(sent, "startline"));
			assertEquals(2, CrmJobs.rows(customers));

			CrmJobs.search(host, "华南");
			sent = CrmJobs.sent(host, "WA00049/getCustomerList");
			assertEquals("华南", CrmJobs.param(sent, "condition"));
			// A keyword search sends an empty queryid instead of the scheme.
			assertEquals("", CrmJobs.param(sent, "queryid"));

			// list actions: the server offers the duplicate check and adding
			assertTrue(StartHost.shown(CrmJobs.view(list, "titlepanel_xbtn")));
			assertTrue(StartHost.shown(CrmJobs.view(list, "titlepanel_rightBtn")));
			Activity check = CrmJobs.tap(host, "titlepanel_xbtn");
			assertEquals("DuplicateCheckActivity", check.getClass().getSimpleName());
			CrmJobs.search(host, "机电");
			sent = CrmJobs.sent(host, "WA00049/getDuplicateCheckList");
			assertTrue(sent.toString(), sent.toString().contains("机电") && sent.toString().contains("Customer"));
			assertTrue(CrmJobs.shown(check).toString(), CrmJobs.shown(check).contains("华东机电"));
		} finally {
			host.stop();
		}
	}

	@Test
	public void eachObjectListOfTheBoardShowsItsRows() throws Exception {
		StartHost host = new StartHost(new File("target/crm-object-lists"));
		try {
			// Each row holds a board code, the list method, the objecttype its schemes are asked
			// for, a text shown, and the row count.
			String[][] lists = { { "CA210002", "getLeadList", "Lead", "王经理 采购意向", "2" },
					{ "CA330200", "getContactorList", "Contact", "赵敏", "2" },
					{ "CA010008", "getActionList", "Action", "华东机电有限公司", "1" },
					{ "CA402000", "getSeviceOrderList", "ServiceOrder", "SO20261201001", "1" },
					{ "CA213000", "getReceiptObjectList", "ReceiptOrder", "SK20261205001", "1" },
					{ "CA341010", "getVisitSummaryList", "VisitAction", "客户确认下月下单", "1" },
					{ "CA350001", "getCFormList", "CForm", "华东机电 巡店记录", "1" } }; // a custom form: the board's fallback
			host.launch(null).run();
			for (String[] l : lists) {
				Activity list = host.tap(l[0]);
				// The code, passed as the message, names the entry that failed.
				assertEquals(l[0], "MajorObjectListActivity", list.getClass().getSimpleName());
				assertTrue(l[0], CrmJobs.sent(host, "WA00049/" + l[1]) != null);
				assertEquals(l[2], CrmJobs.param(CrmJobs.sent(host, "WA00049/getQueryScheme"), "objecttype"));
				assertEquals(l[0], Integer.parseInt(l[4]), CrmJobs.rows((ListView) CrmJobs.view(list, "Staff_list")));
				assertTrue(l[0] + ": " + CrmJobs.shown(list), CrmJobs.shown(list).contains(l[3]));
				// Goes back to the board before the next code is tapped.
				host.back();
			}
		} finally {
			host.stop();
		}
	}

	@Test
	public void salesStatusOpensARowAndIsListedBySchemeSortedAndFiltered() throws Exception {
		StartHost host = new StartHost(new File("target/crm-xlxsale"));
		try {
			host.launch(null).run();
			Activity list = host.tap("XLXSALE");
			CrmJobs.shows(host.tapText("华联超市 12月销售"), "12.8万"); // the detail
			// The left title button leaves the detail for the list.
			CrmJobs.tap(host, "titlepanel_leftBtn");
			host.tapText("本月无销售");
			assertEquals("XS02", CrmJobs.param(CrmJobs.sent(host, "WA00049/getFormList"), "queryid"));
			CrmJobs.shows(list, "家乐福 12月销售");
			CrmJobs.shows(host.tapText("家乐福 12月销售"), "家乐福", "王五"); // its own detail
			CrmJobs.tap(host, "titlepanel_leftBtn");
			// The row of the first scheme is gone under the second scheme.
			assertTrue(!CrmJobs.shown(list).contains("华联超市 12月销售"));
			host.tapText("排序");
			host.tapText("日期");
			assertEquals("day", CrmJobs.param(CrmJobs.sent(host, "WA00049/getFormList"), "sortcondition"));
			host.tapText("筛选");
			host.tapText("北京");
			CrmJobs.tap(host, "screeningReset"); // picked, then reset: nothing is filtered
			CrmJobs.tap(host, "screeningConfirm");
			// After a reset, the confirmed filter carries no BJ; once picked and confirmed, it
			// does.
			assertTrue(!String.valueOf(CrmJobs.sent(host, "WA00049/getFormList")).contains("BJ"));
			host.tapText("筛选");
			host.tapText("北京");
			CrmJobs.tap(host, "screeningConfirm");
			assertTrue(String.valueOf(CrmJobs.sent(host, "WA00049/getFormList")).contains("BJ"));
		} finally {
			host.stop();
		}
	}
}
