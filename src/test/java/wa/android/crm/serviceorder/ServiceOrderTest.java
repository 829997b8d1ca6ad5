/*
 * Drives the service order and receipt screens end to end through a StartHost, which runs the app
 * against a stub server whose recorded requests the tests then read. Each test builds its own host
 * over a separate folder under target and always stops it in finally, so hosts never share state.
 * Actions are picked from the title bar's menu dialog, read back through ShadowAlertDialog.
 * Recorded requests are cleared just before the step whose traffic is checked, so request 0 is
 * that step's first call.
 */
package wa.android.crm.serviceorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import wa.android.crm.CrmJobs;
import wa.android.crm.receipt.activity.ReceiptDetailActivity;
import wa.android.crm.serviceorder.activity.SOActionActivity;
import wa.android.crm.serviceorder.activity.ServiceOrderNewFormActivity;
import wa.android.crm.serviceorder.activity.ServiceOrderReferValuesActivity;
import wa.android.crm.serviceorder.activity.ServiceOrderDetailActivity;
import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;
import wa.stub.server.WAStubServer;

/**
 * Service orders and receipts: from the main board's entries to the lists, an order's
 * detail with its actions and the order promoted to its next stage, a receipt's detail and the
 * receipt returned; after each action the detail is read again.
 */
@RunWith(StartHost.Runner.class)
public class ServiceOrderTest {

	/**
	 * Flattens the action names of every recorded request, in the order they were recorded. A test
	 * can then check which call came first and also whether a later call happened at all. One
	 * request may carry several actions, which is why addAll is used.
	 */
	private static List<String> sent(StartHost host) {
		List<String> actions = new ArrayList<String>();
		for (WAStubServer.Recorded r : host.server().getRequests()) {
			actions.addAll(r.actions());
		}
		return actions;
	}

	@Test
	public void anOrderIsPromotedFromItsDetail() throws Exception {
		StartHost host = new StartHost(new File("target/crm-serviceorder"));
		try {
			host.launch(null).run();
			host.tap("CA402000");
			Activity detail = host.tapText("华南精密制造厂");
			assertEquals(ServiceOrderDetailActivity.class, detail.getClass());
			// Both the order number and its status must be among the detail's shown texts before
			// the menu is opened.
			List<String> shown = CrmJobs.shown(detail);
			assertTrue(shown.toString(), shown.contains("SO20261201001") && shown.contains("处理中"));

			host.tap(detail.findViewById(com.galnovex.utils.R.id.titlepanel_rightText)); // the actions, once they arrive
			// The latest dialog is taken as the action menu, so no other dialog may open between
			// the tap and this read.
			AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
			List<String> names = CrmJobs.items(menu);
			// a closable order may also be edited and deleted
			assertEquals("[" + detail.getString(com.galnovex.utils.R.string.edit) + ", 推进, 关闭, "
					+ detail.getString(com.galnovex.utils.R.string.delete) + "]", names.toString());
			// The menu row is found by its label, and the tap returns the activity it starts, here
			// the action screen.
			Activity promote = host.tap(StartHost.findText(menu.getListView(), "推进"));
			assertEquals(SOActionActivity.class, promote.getClass());
			// Submitting with no stage chosen must show the selectPhase toast and leave the action
			// screen on top.
			host.tap(promote.findViewById(com.galnovex.utils.R.id.titlepanel_rightText)); // without a stage: refused
			assertEquals(promote.getString(R.string.selectPhase), ShadowToast.getTextOfLatestToast());
			assertEquals(promote, host.top());

			// Choosing the next stage fills the stage field, and the shown stage is expected to be
			// 派工.
			host.tapText(promote.getString(R.string.nextstage));
			assertTrue(CrmJobs.shown(promote).contains("派工"));
			// Cleared only now so that request 0 is the submit, not the traffic that loaded the
			// action screen.
			host.server().clearRequests();
			// A submit with a stage closes the action screen and comes back to the same detail
			// instance, not a new one.
			assertEquals(detail, host.tap(promote.findViewById(com.galnovex.utils.R.id.titlepanel_rightText)));

			List<String> actions = sent(host);
			assertEquals("WA00049/submitSOAction", actions.get(0));
			String submit = host.server().getRequests().get(0).body;
			// The raw body must hold the stage code, the order id and the promote action together;
			// field names are not checked.
			assertTrue(submit, submit.contains("SS2") && submit.contains("SO001") && submit.contains("doPromote"));
			// The detail's reload is checked by presence only, not position, because other calls
			// may come between.
			assertTrue("the detail is read again: " + actions, actions.contains("WA00049/getSeviceOrderDetail"));
		} finally {
			host.stop();
		}
	}

	@Test
	public void aReceiptIsReturnedFromItsDetail() throws Exception {
		StartHost host = new StartHost(new File("target/crm-receipt"));
		try {
			host.launch(null).run();
			host.tap("CA213000");
			Activity detail = host.tapText("华东机电有限公司");
			assertEquals(ReceiptDetailActivity.class, detail.getClass());
			assertTrue(CrmJobs.shown(detail).contains("50000.00"));

			// The same title bar entry as on the order detail opens the receipt's action menu.
			host.tap(detail.findViewById(com.galnovex.utils.R.id.titlepanel_rightText));
			AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
			List<String> names = CrmJobs.items(menu);
			// delete is kept for the edit form; a closable receipt may be edited
			assertEquals("[" + detail.getString(com.galnovex.utils.R.string.edit) + ", 退回, 关闭]", names.toString());
			// Cleared just before the return, which is sent straight from the menu tap with no
			// screen or confirm between, so request 0 is submitReceiptAction.
			host.server().clearRequests();
			host.tap(StartHost.findText(menu.getListView(), "退回"));

			List<String> actions = sent(host);
			assertEquals("WA00049/submitReceiptAction", actions.get(0));
			String submit = host.server().getRequests().get(0).body;
			assertTrue(submit, submit.contains("R001") && submit.contains("return"));
			assertTrue("the detail is read again: " + actions, actions.contains("WA00049/getReceiptObjectDetail"));
		} finally {
			host.stop();
		}
	}

	@Test
	public void aNewOrderWithAContactOfItsCustomerIsSavedFromItsForm() throws Exception {
		StartHost host = new StartHost(new File("target/crm-serviceorder-form"));
		try {
			host.launch(null).run();
			// newForm opens the add form from that entry's list, and the template request must ask
			// for the ServiceOrder object type.
			Activity form = CrmJobs.newForm(host, "CA402000");
			assertEquals(ServiceOrderNewFormActivity.class, form.getClass());
			assertEquals("ServiceOrder", CrmJobs.param(CrmJobs.sent(host, "WA00049/getTemplate"), "objecttype"));
			assertEquals("广州市黄埔区", CrmJobs.field(form, "地址").getText().toString()); // init data

			host.type(CrmJobs.field(form, "名称"), "注塑机年度保养");
			// The customer code typed here is what the contact reference later sends as its type
			// parameter, which narrows the contacts to that customer.
			host.type(CrmJobs.field(form, "客户编码"), "CUST002");
			// the contact is picked among the contacts of that customer
			Activity contacts = host.tapText("联系人");
			assertEquals(ServiceOrderReferValuesActivity.class, contacts.getClass());
			// The search runs on the reference screen and triggers the contact request checked
			// next.
			CrmJobs.search(host, "陈");
			assertEquals("CUST002", CrmJobs.param(CrmJobs.sent(host, "WA00049/getServiceContactorRefreValues"), "type"));
			host.tapText("陈经理（采购部）");
			assertEquals(form, host.tap(contacts.findViewById(com.galnovex.utils.R.id.titlepanel_leftBtn))); // back with the choice
			assertTrue(CrmJobs.shown(form).toString(), CrmJobs.shown(form).contains("陈经理（采购部）"));
			CrmJobs.submit(host);
			// If no save request was recorded and sent gives null, valueOf turns it into the text
			// "null", so the check fails with that message instead of throwing.
			String saved = String.valueOf(CrmJobs.sent(host, "WA00049/saveSeviceOrderData"));
			// CT002 is expected as the id of the contact picked by its label, and the address
			// comes unchanged from the init data.
			assertTrue(saved, saved.contains("注塑机年度保养") && saved.contains("广州市黄埔区") && saved.contains("CT002"));
		} finally {
			host.stop();
		}
	}

	@Test
	public void anOrderIsClosedFromItsDetail() throws Exception {
		StartHost host = new StartHost(new File("target/crm-serviceorder-close"));
		try {
			host.launch(null).run();
			host.tap("CA402000");
			Activity detail = host.tapText("华南精密制造厂");
			host.tap(detail.findViewById(com.galnovex.utils.R.id.titlepanel_rightText));
			// The close entry does not submit at once; it opens a confirmation whose message must
			// be isClose.
			host.tap(StartHost.findText(ShadowAlertDialog.getLatestAlertDialog().getListView(), "关闭"));
			AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(detail.getString(R.string.isClose), shadowOf(sure).getMessage().toString());
			host.server().clearRequests();
			// The negative button is the one that confirms here: it sends shutDown for SO001 as
			// the first request after the clear.
			host.tap(sure.getButton(AlertDialog.BUTTON_NEGATIVE));
			String submit = host.server().getRequests().get(0).body;
			assertTrue(submit, submit.contains("SO001") && submit.contains("shutDown"));
		} finally {
			host.stop();
		}
	}
}
