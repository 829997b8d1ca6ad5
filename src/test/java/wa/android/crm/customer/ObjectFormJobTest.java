package wa.android.crm.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import wa.android.crm.CrmJobs;
import wa.android.start.StartHost;

/** Job 3: the new and edit forms of the objects (CustomerNewFormActivity): template and init data, saved, a required field left empty refused. */
@RunWith(StartHost.Runner.class)
public class ObjectFormJobTest {

	/** The edit box of the form field labelled so (a required one is starred). */
	private static EditText field(Activity form, String label) {
		ViewGroup fields = (ViewGroup) CrmJobs.view(form, "cf_main");
		for (String name : new String[] { label, "*" + label }) {
			View found = find(fields, name);
			if (found != null) {
				return (EditText) ((ViewGroup) found.getParent()).findViewById(wa.android.yonyoucrm.R.id.cfViewTextEdit);
			}
		}
		throw new IllegalStateException("no field " + label + " in " + CrmJobs.shown(form));
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	/** Taps the form's submit; the first tap while a field is being typed in only ends the typing. */
	private static Activity submit(StartHost host) {
		if (CrmJobs.view(host.top(), "cf_main").findFocus() != null) {
			CrmJobs.tap(host, "submit_btn");
		}
		return CrmJobs.tap(host, "submit_btn");
	}

	@Test
	public void aNewCustomerWithoutItsNameIsRefusedThenSavedAndAnEditSavesUnderItsId() throws Exception {
		StartHost host = new StartHost(new File("target/crm-object-form"));
		try {
			host.launch(null).run();
			host.tap("CA330002");
			Activity form = CrmJobs.tap(host, "titlepanel_rightBtn");
			assertEquals("CustomerNewFormActivity", form.getClass().getSimpleName());
			assertEquals("BT01", CrmJobs.group(CrmJobs.sent(host, "WA00049/getTemplate"), "funinfo").optString("subbnstype",
					"BT01")); // the one business type of the customer function is taken without asking
			assertEquals("上海市", field(form, "地址").getText().toString()); // init data

			submit(host);
			AlertDialog refused = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			assertTrue(refused.isShowing());
			assertTrue(CrmJobs.sent(host, "WA00049/saveCustomerData") == null);
			refused.dismiss();

			field(form, "名称").setText("东方电气股份有限公司");
			field(form, "电话").setText("13912345678");
			Activity detail = submit(host);
			JSONObject saved = CrmJobs.sent(host, "WA00049/saveCustomerData");
			assertTrue(saved.toString(), saved.toString().contains("东方电气股份有限公司") && saved.toString().contains("13912345678"));
			assertEquals("CustomerDetailActivity", detail.getClass().getSimpleName()); // the new customer is shown
			assertEquals("C003", CrmJobs.param(CrmJobs.sent(host, "WA00049/getCustomerObjectDetail"), "id"));

			// the init data of an edit are the saved values
			host.server().putAnswer("WA00049", "getCustomerObjectInitData", new JSONObject("{\"struct\":[{\"forminitdata\":"
					+ "{\"hinitvaluelist\":[{\"itemkey\":\"vname\",\"realvalue\":\"东方电气股份有限公司\",\"showvalue\":\"东方电气股份有限公司\"},"
					+ "{\"itemkey\":\"vmobile\",\"realvalue\":\"13912345678\",\"showvalue\":\"13912345678\"}]}}]}"));
			Activity more = CrmJobs.tap(host, "cus_detail");
			CrmJobs.tap(host, "titlepanel_rightText"); // edit or delete
			ShadowAlertDialog actions = org.robolectric.Shadows.shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog());
			assertEquals("编辑", actions.getItems()[0].toString());
			actions.clickOnItem(0);
			Activity edit = host.run();
			assertEquals("CustomerNewFormActivity", edit.getClass().getSimpleName());
			assertEquals("C003", CrmJobs.param(CrmJobs.sent(host, "WA00049/getCustomerObjectInitData"), "id"));
			assertEquals("东方电气股份有限公司", field(edit, "名称").getText().toString());
			field(edit, "备注").setText("年度框架协议客户");
			submit(host);
			saved = CrmJobs.sent(host, "WA00049/saveCustomerData");
			assertTrue(saved.toString(), saved.toString().contains("年度框架协议客户") && saved.toString().contains("东方电气股份有限公司"));
		} finally {
			host.stop();
		}
	}

	@Test
	public void aNewLeadContactAndActivityRecordAreEachSavedUnderTheirOwnAction() throws Exception {
		StartHost host = new StartHost(new File("target/crm-object-forms"));
		try {
			host.launch(null).run();
			String[][] types = { { "CA210002", "getLeadObjectInitData", "saveLeadData", "MajorObjectListActivity" },
					{ "CA330200", "getContactorOInit", "saveContactor", "ContactDetailActivity" }, // a new contact is shown
					{ "CA010008", "getActionObjectInitData", "saveActionData", "MajorObjectListActivity" } };
			for (String[] t : types) {
				host.tap(t[0]);
				Activity form = CrmJobs.tap(host, "titlepanel_rightBtn");
				assertEquals(t[0], "CustomerNewFormActivity", form.getClass().getSimpleName());
				assertTrue(t[1], CrmJobs.sent(host, "WA00049/" + t[1]) != null);
				field(form, "名称").setText("新建 " + t[2]);
				Activity next = submit(host);
				assertTrue(t[2], CrmJobs.sent(host, "WA00049/" + t[2]).toString().contains("新建 " + t[2]));
				assertEquals(t[2], t[3], next.getClass().getSimpleName());
				while (!host.top().getClass().getSimpleName().equals("MainBoardActivity")) {
					host.top().finish();
					host.run();
				}
			}
		} finally {
			host.stop();
		}
	}
}
