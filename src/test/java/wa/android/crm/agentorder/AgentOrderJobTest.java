package wa.android.crm.agentorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import wa.android.common.App;
import wa.android.crm.CrmJobs;
import wa.android.crm.agentorder.cache.CacheRequestActivity;
import wa.android.crm.agentorder.cache.CacheUti;
import wa.android.localstorage.DataItem;
import wa.android.localstorage.LocalStorageUtil;
import wa.android.start.StartHost;
import wa.stub.server.WAStubServer;

/** Job 7: agent orders: list, detail, edit with formulas, inventory and credit, save; a failed save kept and resent (CacheRequestActivity). */
@RunWith(StartHost.Runner.class)
public class AgentOrderJobTest {

	/** The form field view (its name's row) labelled so. */
	private static View field(Activity form, String label) {
		View name = StartHost.findText(CrmJobs.view(form, "cf_main"), label);
		for (View v = name; v != null; v = (View) v.getParent()) {
			if (v instanceof wa.android.libs.commonform.view.AbsCommonFormView) {
				return v;
			}
		}
		throw new IllegalStateException("no field " + label + " in " + CrmJobs.shown(form));
	}

	@Test
	public void anOrderIsEditedWithItsFormulaInventoryAndCreditSavedOnceTheServerTakesItAndAKeptSaveIsResent() throws Exception {
		StartHost host = new StartHost(new File("target/crm-agent-order"));
		try {
			host.launch(null).run();
			Activity list = host.tap("M06");
			assertEquals("AgentOrderListActivity", list.getClass().getSimpleName());
			assertTrue(CrmJobs.shown(list).contains("DD20261205001"));
			ExpandableListView orders = (ExpandableListView) CrmJobs.view(list, "agentorderList_listview");
			int pos = orders.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
			orders.performItemClick(orders.getAdapter().getView(pos, null, orders), pos, orders.getAdapter().getItemId(pos));
			Activity detail = host.run();
			assertEquals("OrderDetailActivity", detail.getClass().getSimpleName());
			assertEquals("O001", CrmJobs.param(CrmJobs.sent(host, "WA00043/getOrderDetail"), "id"));
			assertTrue(CrmJobs.shown(detail).contains("36,000.00"));

			CrmJobs.tap(host, "titlepanel_rightText");
			Shadows.shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0); // edit
			Activity form = host.run();
			assertEquals("AgentOrderEditActivity", form.getClass().getSimpleName());
			JSONObject init = CrmJobs.sent(host, "WA00043/getOrderInitData");
			assertEquals("O001", CrmJobs.param(init, "id"));
			assertEquals("5", CrmJobs.param(init, "createtype"));
			assertTrue(CrmJobs.shown(form).contains("华东机电有限公司"));

			EditText num = StartHost.find(field(form, "总数量"), EditText.class);
			num.requestFocus();
			num.setText("5");
			num.clearFocus(); // leaving the field runs its formula
			host.run();
			assertTrue(CrmJobs.sent(host, "WA00043/submitOrderFomula").toString().contains("5"));
			assertTrue(CrmJobs.shown(form).toString(), CrmJobs.shown(form).contains("60000.00"));

			field(form, "可用信用").performClick();
			host.run();
			assertEquals("C001", CrmJobs.param(CrmJobs.sent(host, "WA00043/getCreditSum"), "customerid"));
			assertTrue(CrmJobs.shown(form).contains("¥500000.00"));

			field(form, "可用量").performClick();
			host.run();
			assertTrue(CrmJobs.sent(host, "WA00043/getInvCount").toString().contains("M001"));
			assertTrue(CrmJobs.shown(form).contains("12台"));

			// the server cannot take the save: the editor keeps the order
			host.server().putAnswer("WA00043", "saveOrderData", new JSONObject("{\"flag\":-1,\"desc\":\"数据库忙\",\"struct\":[]}"));
			CrmJobs.tap(host, "submit_btn");
			assertEquals("AgentOrderEditActivity", host.top().getClass().getSimpleName());
			assertTrue(CrmJobs.shown(form).contains("60000.00"));
			host.server().putAnswer("WA00043", "saveOrderData", null);
			CrmJobs.tap(host, "submit_btn");
			JSONObject saved = CrmJobs.sent(host, "WA00043/saveOrderData");
			assertEquals("O001", CrmJobs.param(saved, "orderid"));
			assertTrue(saved.toString(), saved.toString().contains("60000.00"));
			assertEquals("AgentOrderListActivity", host.top().getClass().getSimpleName());

			// a save kept in the local storage (as CFOrderSaveDataRequester keeps one that did not reach the server) is resent as it was
			String kept = null;
			for (WAStubServer.Recorded r : host.server().getRequests()) {
				kept = r.actions().contains("WA00043/saveOrderData") ? r.body : kept;
			}
			CacheUti.saveDataWithoutCertain(host.top(), ((App) host.top().getApplication()).getAppVersion(), kept,
					Arrays.asList(CacheUti.getCurTime(), "订单", "华东机电有限公司"));
			List<DataItem> items = LocalStorageUtil.getDataFromCache(host.top()).get(CacheRequestActivity.class.getName());
			assertEquals(1, items.size());
			host.server().clearRequests();
			LocalStorageUtil.sendData(host.top(), items.get(0));
			host.run();
			JSONObject resent = CrmJobs.sent(host, "WA00043/saveOrderData");
			assertEquals(saved.toString(), resent.toString());
			List<DataItem> left = LocalStorageUtil.getDataFromCache(host.top()).get(CacheRequestActivity.class.getName());
			assertTrue(String.valueOf(left), left == null || left.isEmpty()); // sent: no longer kept
		} finally {
			host.stop();
		}
	}
}
