/*
 * Runs agent order jobs end to end through StartHost against its stub server. Each test gets a
 * host under target/crm-agent-order that has completed one full launch. The tests tap through the
 * list, detail and editor screens, then assert on the shown texts and on the parameters of the
 * requests CrmJobs.sent reads back. putAnswer replaces the stub's reply to a component's action,
 * which lets the tests provoke refused, confirmable and empty-item answers.
 */
package wa.android.crm.agentorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import wa.android.crm.CrmJobs;
import wa.android.start.StartHost;

/**
 * Agent orders: list, detail, edit with formulas, inventory and credit, save; a save the
 * server refuses keeps the editor, one it wants confirmed goes again once the user confirms.
 */
@RunWith(StartHost.Runner.class)
public class AgentOrderJobTest {

	private StartHost host;

	@Before
	public void setUp() throws Exception {
		host = new StartHost(new File("target/crm-agent-order"));
		// The first start must run to completion before any test taps, because every test begins
		// from the screen it ends on.
		host.launch(null).run();
	}

	@After
	public void tearDown() throws Exception {
		host.stop();
	}

	/** The form field view (its name's row) labelled so. */
	private static View field(Activity form, String label) {
		// Walks up the parents from the label's text view and returns the first AbsCommonFormView.
		// If none is found, it throws with the form's shown texts in the message.
		View name = StartHost.findText(CrmJobs.view(form, "cf_main"), label);
		for (View v = name; v != null; v = (View) v.getParent()) {
			if (v instanceof wa.android.libs.commonform.view.AbsCommonFormView) {
				return v;
			}
		}
		throw new IllegalStateException("no field " + label + " in " + CrmJobs.shown(form));
	}

	/** Opens the first order from the order list and edits it from its actions. */
	private Activity editTheFirstOrder() {
		Activity list = host.tap("M06");
		assertEquals("AgentOrderListActivity", list.getClass().getSimpleName());
		Activity detail = host.tapText("DD20261205001");
		assertEquals("OrderDetailActivity", detail.getClass().getSimpleName());
		assertEquals("O001", CrmJobs.param(CrmJobs.sent(host, "WA00043/getOrderDetail"), "id"));
		assertTrue(CrmJobs.shown(detail).contains("36,000.00"));

		CrmJobs.tap(host, "titlepanel_rightText");
		Dialog actions = ShadowDialog.getLatestDialog();
		Activity form = host.tap(StartHost.findText(actions.getWindow().getDecorView(), "编辑"));
		assertEquals("AgentOrderEditActivity", form.getClass().getSimpleName());
		JSONObject init = CrmJobs.sent(host, "WA00043/getOrderInitData");
		assertEquals("O001", CrmJobs.param(init, "id"));
		assertEquals("5", CrmJobs.param(init, "createtype"));
		assertTrue(CrmJobs.shown(form).contains("华东机电有限公司"));
		return form;
	}

	@Test
	public void anOrderIsEditedWithItsFormulaInventoryAndCreditAndSaved() {
		Activity form = editTheFirstOrder();
		EditText num = StartHost.find(field(form, "总数量"), EditText.class);
		assertTrue(StartHost.shown(num));
		host.type(num, "5");
		// Typing 5 alone does not recompute; the amount 60000.00 appears only after focus moves
		// on.
		host.tap(StartHost.find(field(form, "单价"), EditText.class)); // leaving the field for the next runs its formula
		assertTrue(CrmJobs.shown(form).toString(), CrmJobs.shown(form).contains("60000.00"));

		host.tap(field(form, "可用信用"));
		// Tapping the credit field requests getCreditSum for the order's customer C001 and shows
		// the returned amount.
		assertEquals("C001", CrmJobs.param(CrmJobs.sent(host, "WA00043/getCreditSum"), "customerid"));
		assertTrue(CrmJobs.shown(form).contains("¥500000.00"));

		host.tap(field(form, "可用量"));
		// Tapping the quantity field requests getInvCount with material M001 in it.
		assertTrue(CrmJobs.sent(host, "WA00043/getInvCount").toString().contains("M001"));
		assertTrue(CrmJobs.shown(form).contains("12台"));

		CrmJobs.tap(host, "submit_btn");
		JSONObject saved = CrmJobs.sent(host, "WA00043/saveOrderData");
		assertEquals("O001", CrmJobs.param(saved, "orderid"));
		assertTrue(saved.toString(), saved.toString().contains("60000.00"));
		// A successful save sends the recomputed amount for O001 and returns to the order list.
		assertEquals("AgentOrderListActivity", host.top().getClass().getSimpleName());
	}

	@Test
	public void aRefusedSaveKeepsTheEditorAndOneToConfirmGoesAgainOnceConfirmed() throws Exception {
		Activity form = editTheFirstOrder();
		host.server().putAnswer("WA00043", "saveOrderData", new JSONObject("{\"flag\":-1,\"desc\":\"数据库忙\",\"struct\":[]}"));
		// Flag -1 keeps the same editor on top with its data still shown.
		assertEquals(form, CrmJobs.tap(host, "submit_btn"));
		assertTrue(CrmJobs.shown(form).contains("华东机电有限公司"));

		host.server().putAnswer("WA00043", "saveOrderData",
				new JSONObject("{\"flag\":2,\"desc\":\"订单金额超出可用信用，是否继续提交？\",\"struct\":[]}"));
		assertEquals(form, CrmJobs.tap(host, "submit_btn"));
		// Flag 2 is answered first with iscomfirm "N" and a dialog showing the server's desc.
		assertEquals("N", CrmJobs.param(CrmJobs.sent(host, "WA00043/saveOrderData"), "iscomfirm"));
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertNotNull(StartHost.findText(confirm.getWindow().getDecorView(), "订单金额超出可用信用，是否继续提交？"));
		// The saveOrderData override is set to null before the confirming tap.
		host.server().putAnswer("WA00043", "saveOrderData", null);
		host.tap(confirm.getButton(AlertDialog.BUTTON_NEGATIVE));
		// The negative button confirms here, and the save is sent again with iscomfirm "Y" before
		// returning to the list.
		assertEquals("Y", CrmJobs.param(CrmJobs.sent(host, "WA00043/saveOrderData"), "iscomfirm"));
		assertEquals("AgentOrderListActivity", host.top().getClass().getSimpleName());
	}

	@Test
	public void aSearchIsListedOnceInTheHistoryOfTheListOpenedAgain() {
		host.tap("M06");
		CrmJobs.search(host, "DD2026");
		CrmJobs.home(host);
		Activity list = host.tap("M06");
		host.tap(CrmJobs.view(list, "staffsearch_editText"));
		// Reopening the list must not duplicate history: each entry appears exactly once.
		List<String> history = StartHost.texts(CrmJobs.view(list, "agentorderList_search_listview"), new ArrayList<String>());
		assertEquals(history.toString(), 1, Collections.frequency(history, "全部"));
		assertEquals(history.toString(), 1, Collections.frequency(history, "DD2026"));
	}

	@Test
	public void anOrderFoundWithoutItemsShowsNoTextsOfTheRowShownBefore() throws Exception {
		Activity list = host.tap("M06");
		// The replaced list has one group and one order whose item array is empty.
		host.server().putAnswer("WA00043", "getOrderList", new JSONObject("{\"struct\":[{\"orderlist\":{\"orderobject\":[{\"groupitem\":"
				+ "[{\"id\":\"2026-12\",\"value\":\"2026年12月\"}],\"orderitem\":[{\"id\":\"O009\",\"name\":\"DD20261220009\",\"item\":[]}]}]}}]}"));
		CrmJobs.search(host, "DD20261220009");
		List<String> shown = StartHost.texts(CrmJobs.view(list, "agentorderList_listview"), new ArrayList<String>());
		// The reused row must show the group heading but neither the earlier order's number nor
		// its customer.
		assertTrue(shown.toString(), shown.contains("2026年12月") && !shown.contains("DD20261205001") && !shown.contains("华东机电有限公司"));
	}

	@Test
	public void aNewOrderIsAddedFromTheOrderTab() {
		Activity board = host.tapText("订单"); // the tab
		Activity form = host.tapText("+");
		assertEquals("AgentOrderEditActivity", form.getClass().getSimpleName());
		// A new order from the tab sends createtype "1", and the editor shows the default date.
		assertEquals("1", CrmJobs.param(CrmJobs.sent(host, "WA00043/getOrderInitData"), "createtype"));
		assertTrue(CrmJobs.shown(form).contains("2026-12-14"));
		host.type(StartHost.find(field(form, "备注"), EditText.class), "春节前送货");
		CrmJobs.tap(host, "submit_btn");
		JSONObject saved = CrmJobs.sent(host, "WA00043/saveOrderData");
		// A new order is saved with an empty orderid, and the app returns to the board it started
		// from.
		assertEquals("", CrmJobs.param(saved, "orderid"));
		assertTrue(saved.toString(), saved.toString().contains("春节前送货") && saved.toString().contains("2026-12-14"));
		assertEquals(board, host.top());
	}
}
