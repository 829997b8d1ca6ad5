/*
 * Drives the visit tab through StartHost. It opens visit rows to reach their work items, and uses
 * the add button's fanned-out sub types to open the planned and temporary visit screens. It also
 * checks the forms' saves and the assist order list. Before each step it takes a request-count
 * mark, then checks the actions and bodies sent after it with actionsSince, bodySince and param.
 * Rows must be opened before their work items can be found, and folded again before the add button
 * is used. workItem and subType find controls by their shown text, and back expects a single press
 * to reach the board.
 */
package wa.android.yonyoucrm.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import wa.android.crm.commonform.view.CFTextAreaView;
import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;
import wa.stub.server.WAStubServer;

/**
 * Visit tab (CA34): the day's visits; a visit's work items, whose visit
 * record opens with that visit's customer; "+" fans out the business's sub types: a planned visit
 * opens the schedule form of its type, which saved with 协访 ticked opens a new assist order filled from the
 * visit, saved in turn; the temporary visit searches the
 * customers to pick from, a page at a time until the pages end; a done visit's record opens its detail;
 * the assist orders (协访单) list opens each order's detail.
 */
@RunWith(StartHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisitFragmentTest {

	@Test
	public void visitsOpenTheirRecordsAndAddButtonOffersTheSubTypes() throws Exception {
		StartHost host = new StartHost(new File("target/visit-test"));
		try {
			host.launch(null).run();
			Activity board = host.tap("CA34");
			// A mark of 0 covers every request since launch, so the two loads of the tab are found
			// however early they went.
			List<String> sent = host.actionsSince(0);
			assertTrue(sent.toString(), sent.contains("WA00049/getCustomerVisitList") && sent.contains("WA00049/getScheduleDateList"));

			// each visit's record opens with that visit's customer
			ListView visits = (ListView) board.findViewById(R.id.visit_list);
			// Each pair is a visit's customer, and the contact its record must show along with
			// that customer.
			for (String[] visit : new String[][] { { "华联超市", "王经理" }, { "物美超市", "李店长" } }) {
				StartHost.touch(visits, visit[0]);
				host.settle();
				host.dump(board);
				int from = host.server().getRequests().size();
				// The work item's label holds a line break, so it has to be matched with that
				// break included.
				Activity record = host.tap(workItem(visits, visit[0], "拜访\n记录"));
				assertEquals("VisitRecordActivity", record.getClass().getSimpleName());
				// The record's init request must carry a visit id beginning EV00.
				assertTrue(host.bodySince(from, "getVisitRecordInitData").contains("EV00"));
				List<String> shown = StartHost.texts(record.getWindow().getDecorView(), new ArrayList<String>());
				assertTrue(shown.toString(), shown.contains(visit[0]) && shown.contains(visit[1]));
				back(host);
			}
			StartHost.touch(visits, "物美超市"); // folds the last visit, which hides the add button while open
			host.settle();
			host.dump(board);

			// "+" asks for the sub types and fans them out; a planned visit opens the form of its type
			int from = host.server().getRequests().size();
			host.tap(board.findViewById(R.id.list_add));
			// The whole list must be exactly one action, so the add button sends nothing but the
			// sub-type request.
			assertEquals("[WA00049/getPOPSASubBnsType]", host.actionsSince(from).toString());
			Activity form = host.tap(subType(board, "计划拜访"));
			assertEquals("VisitScheduleNewFormActivity", form.getClass().getSimpleName());
			// The mark from before the add button is kept, so this search also covers the template
			// request that choosing 计划拜访 sends, and it must name ST02.
			assertTrue(host.bodySince(from, "getPOPSAScheduleDataTemplate").contains("ST02"));
			List<String> shown = StartHost.texts(form.getWindow().getDecorView(), new ArrayList<String>());
			assertTrue(shown.toString(), shown.contains("新建计划拜访") && shown.contains("拜访目的"));
			host.back(); // the form asks whether to give the new visit up: not yet
			// The positive button is the one that keeps the form open, as the assertion that the
			// form is still on top shows.
			host.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
			assertEquals(form, host.top());

			// filled with 协访 ticked, the saved visit opens a new assist order filled from it, which saves back to the board
			assertEquals("ReferValuesActivity", host.tapText("*客户").getClass().getSimpleName());
			assertEquals(form, host.tapText("华北制造有限公司"));
			host.tapText("*拜访日期");
			host.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE)); // today
			// The text area's inner EditText is the field typed into, for the visit's purpose.
			host.type(StartHost.find(StartHost.find(form.getWindow().getDecorView(), CFTextAreaView.class), EditText.class), "洽谈年度供货");
			// The first CheckBox in the form is taken to be the 协访 box.
			host.tap(StartHost.find(form.getWindow().getDecorView(), CheckBox.class)); // 协访
			from = host.server().getRequests().size();
			Activity assist = host.tap(form.findViewById(com.galnovex.utils.R.id.submit_btn));
			// The date is formatted here to match what the dialog's default puts into the saved
			// body and the assist form.
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			String saved = host.bodySince(from, "submitPOPSAScheduleData");
			// CUST002 must be the id sent for 华北制造有限公司, the customer picked above.
			assertTrue(saved, saved.contains("CUST002") && saved.contains(today));
			assertEquals("CustomerNewFormActivity", assist.getClass().getSimpleName());
			// Saving with 协访 ticked must ask for the assist order's business type, CA340020, and
			// open a new customer form.
			assertTrue(host.bodySince(from, "getAssistOrderBnsType").contains("CA340020"));
			shown = StartHost.texts(assist.getWindow().getDecorView(), new ArrayList<String>());
			assertTrue(shown.toString(), shown.contains("新建协访单") && shown.contains("华北制造有限公司")
					&& shown.contains(today) && shown.contains("洽谈年度供货"));
			from = host.server().getRequests().size();
			host.tap(assist.findViewById(com.galnovex.utils.R.id.submit_btn));
			saved = host.bodySince(from, "saveAssistOrderData");
			assertTrue(saved, saved.contains("CUST002") && saved.contains(today) && saved.contains("洽谈年度供货"));
			assertEquals("MainBoardActivity", host.top().getClass().getSimpleName());
			// The assist save ends on the board, and the board reloads the day's visits.
			assertTrue(host.actionsSince(from).toString(), host.actionsSince(from).contains("WA00049/getCustomerVisitList")); // the day again
		} finally {
			host.stop();
		}
	}

	@Test
	public void aDoneVisitRecordOpensWithItsOwnDetail() throws Exception {
		StartHost host = new StartHost(new File("target/visit-record-detail-test"));
		try {
			host.launch(null).run();
			Activity board = host.tap("CA34");
			ListView visits = (ListView) board.findViewById(R.id.visit_list);
			// Each row holds the customer to open, the record id its detail request must carry,
			// and the record text the detail must show.
			for (String[] visit : new String[][] { { "海淀便利店", "EV003", "补货饮料两箱，下周复查陈列" }, { "京客隆超市", "EV004", "新品试销，约定月底结算" } }) {
				StartHost.touch(visits, visit[0]);
				host.settle();
				int from = host.server().getRequests().size();
				Activity detail = host.tap(workItem(visits, visit[0], "拜访\n记录"));
				assertEquals("VisitDetailActivity", detail.getClass().getSimpleName());
				// A done visit's record sends getVisitorRecordDetail rather than the init request
				// that the first test checks.
				assertTrue(host.bodySince(from, "getVisitorRecordDetail").contains(visit[1]));
				List<String> shown = StartHost.texts(detail.getWindow().getDecorView(), new ArrayList<String>());
				assertTrue(shown.toString(), shown.contains(visit[0]) && shown.contains(visit[2]));
				back(host);
				StartHost.touch(visits, visit[0]); // folds it again
				host.settle();
			}
		} finally {
			host.stop();
		}
	}

	@Test
	public void assistOrdersAreListedAndEachOpensItsDetail() throws Exception {
		StartHost host = new StartHost(new File("target/visit-assist-test"));
		try {
			host.launch(null).run();
			host.tap("CA34");
			int from = host.server().getRequests().size();
			// The 协访单 entry opens a generic list screen, and that list is loaded by
			// getAssistOrderVisitList.
			Activity list = host.tapText("协访单");
			assertEquals("MajorObjectListActivity", list.getClass().getSimpleName());
			assertTrue(host.actionsSince(from).toString(), host.actionsSince(from).contains("WA00049/getAssistOrderVisitList"));
			for (String[] order : new String[][] { { "华联超市", "AO001", "陪同洽谈年度供货合同" }, { "物美超市", "AO002", "现场调试收银系统" } }) {
				from = host.server().getRequests().size();
				Activity detail = host.tapText(order[0]);
				assertEquals("AssistOrderDetailActivity", detail.getClass().getSimpleName());
				// Each detail request must name its own order's id, AO001 or AO002.
				assertTrue(host.bodySince(from, "getAssistOrderDetail").contains(order[1]));
				List<String> shown = StartHost.texts(detail.getWindow().getDecorView(), new ArrayList<String>());
				assertTrue(shown.toString(), shown.contains(order[0]) && shown.contains(order[2]));
				host.back();
				// Going back must return to the same list instance, so the second order is touched
				// in that list.
				assertEquals(list, host.top());
			}
		} finally {
			host.stop();
		}
	}

	@Test
	public void theTemporaryVisitsCustomerSearchPagesToItsEndAndStops() throws Exception {
		StartHost host = new StartHost(new File("target/visit-customers-test"));
		try {
			host.launch(null).run();
			Activity board = host.tap("CA34");
			host.tap(board.findViewById(R.id.list_add));
			// 临时拜访 opens the customer search screen instead of a form.
			Activity temp = host.tap(subType(board, "临时拜访"));
			assertEquals("TempVisitActivity", temp.getClass().getSimpleName());
			EditText search = (EditText) temp.findViewById(R.id.staffsearch_editText);
			// The search box must be on screen before anything is typed into it.
			assertTrue(StartHost.shown(search));
			host.type(search, "超市");
			int from = host.server().getRequests().size();
			// Only the key-down event is sent, and that is enough to start the search.
			search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
			host.settle();
			ListView customers = (ListView) temp.findViewById(R.id.Staff_list);
			assertTrue(StartHost.texts(customers, new ArrayList<String>()).contains("华联超市"));
			// scrolled to its end the list asks for the next page, then to the new end once more: none comes
			for (int i = 0; i < 3; i++) {
				// Three scrolls to the end give only two more requests, so the list stops asking
				// once a page comes back short.
				StartHost.findText(customers, "超市发");
				host.settle();
			}
			host.dump(temp);
			List<String> pages = new ArrayList<String>();
			// Every request after the mark must be the customer search, and each must keep the
			// same condition.
			for (WAStubServer.Recorded r : host.server().getRequests().subList(from, host.server().getRequests().size())) {
				assertEquals("[WA00049/getReferCustomerList]", r.actions().toString());
				assertEquals("超市", param(r, "condition"));
				pages.add(param(r, "startline"));
			}
			// startline goes up by 25 a page: 1, then 26, then 51. There is no fourth request.
			assertEquals("[1, 26, 51]", pages.toString());
			List<String> shown = StartHost.texts(customers, new ArrayList<String>());
			assertTrue(shown.toString(), shown.contains("社区超市25") && shown.contains("京客隆超市") && shown.contains("超市发"));
			// 超市发 appears once, so the last page was not added to the list a second time.
			assertEquals(shown.indexOf("超市发"), shown.lastIndexOf("超市发"));
		} finally {
			host.stop();
		}
	}

	@Test
	public void aDayAnsweredWithoutAVisitListKeepsTheShownVisitsOpening() throws Exception {
		StartHost host = new StartHost(new File("target/visit-no-day-list-test"));
		try {
			host.launch(null).run();
			Activity board = host.tap("CA34");
			// no shipped record answers a day without its visit list
			host.server().putAnswer("WA00049", "getCustomerVisitList", new JSONObject().put("struct",
					new JSONArray().put(new JSONObject().put("eventlist", new JSONObject()))));
			ListView visits = (ListView) board.findViewById(R.id.visit_list);
			int from = host.server().getRequests().size();
			StartHost.finger(visits, 0, .5f, .1f, .5f, .3f, .5f, .5f, .5f, .7f, .5f, .9f); // pulled down: the day again
			host.settle();
			assertTrue(host.actionsSince(from).toString(), host.actionsSince(from).contains("WA00049/getCustomerVisitList"));
			StartHost.touch(visits, "华联超市");
			host.settle();
			// workItem fails the test if the item is missing, so this call on its own is the check
			// that the shown visits still open.
			workItem(visits, "华联超市", "拜访\n记录");
		} finally {
			host.stop();
		}
	}

	/** The work item of that name in the row of the visit at that customer (its row opened). */
	private static View workItem(ListView visits, String customer, String item) {
		// Only the rows currently laid out as children are searched, and the first row containing
		// the customer is the one used.
		for (int i = 0; i < visits.getChildCount(); i++) {
			View row = visits.getChildAt(i);
			if (StartHost.texts(row, new ArrayList<String>()).contains(customer)) {
				View found = StartHost.findText(row.findViewById(R.id.work_item), item);
				assertNotNull(item + " not shown at " + customer, found);
				return found;
			}
		}
		// Reached when no laid-out row shows that customer.
		throw new IllegalStateException("no visit at " + customer);
	}

	/** The button of the sub type fanned out above the add button, found by the name shown under it. */
	private static View subType(Activity board, String name) {
		View label = StartHost.findText(board.findViewById(R.id.visit_relativelayout), name);
		assertNotNull(name + " not shown", label);
		// The name and the button share a parent, so the button is looked up from the label's
		// parent.
		return ((View) label.getParent()).findViewById(R.id.subbnstype_item_button);
	}

	/** The user's back key on the screen above the main board. */
	private static void back(StartHost host) {
		host.back();
		// Unlike the notification helper, this one presses back once and expects the board right
		// after.
		assertEquals("MainBoardActivity", host.top().getClass().getSimpleName());
	}

	/** A parameter of the request's action. */
	private static String param(WAStubServer.Recorded r, String id) throws Exception {
		// Only the first component and its first action are read, which matches the single-action
		// requests this test inspects.
		JSONArray params = r.json().getJSONObject("wacomponents").getJSONArray("wacomponent").getJSONObject(0)
				.getJSONObject("actions").getJSONArray("action").getJSONObject(0).getJSONObject("reqparams").getJSONArray("params");
		for (int i = 0; i < params.length(); i++) {
			JSONObject p = params.getJSONObject(i);
			if (id.equals(p.optString("id"))) {
				return p.optString("value");
			}
		}
		// Gives null when the action has no parameter with that id.
		return null;
	}
}
