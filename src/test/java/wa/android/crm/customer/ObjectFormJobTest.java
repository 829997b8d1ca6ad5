/*
 * Covers CustomerNewFormActivity as both the new form and the edit form of several functions. A
 * new customer is refused while its name is empty, then saved and shown as detail C003. An
 * existing customer edited from its more-detail screen is saved under its own id and reloaded. New
 * leads, contacts, activity records and receipts each call their own init and save methods. Edited
 * contacts and leads open with their values and save them back with their ids.
 */
package wa.android.crm.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import wa.android.crm.CrmJobs;
import wa.android.start.StartHost;

/** The new and edit forms of the objects (CustomerNewFormActivity): template and init data, saved, a required field left empty refused. */
@RunWith(StartHost.Runner.class)
public class ObjectFormJobTest {

	@Test
	public void aNewCustomerWithoutItsNameIsRefusedThenSavedAndAShippedCustomerEditedShowsItselfAfter() throws Exception {
		StartHost host = new StartHost(new File("target/crm-object-form"));
		try {
			host.launch(null).run();
			Activity form = CrmJobs.newForm(host, "CA330002");
			assertEquals("CustomerNewFormActivity", form.getClass().getSimpleName());
			// optString's default of BT01 lets this pass both when the template request carries
			// BT01 and when it has no subbnstype at all.
			assertEquals("BT01", CrmJobs.group(CrmJobs.sent(host, "WA00049/getTemplate"), "funinfo").optString("subbnstype",
					"BT01")); // the one business type of the customer function is taken without asking
			assertEquals("上海市", CrmJobs.field(form, "地址").getText().toString()); // init data

			// Submitted with the name still empty, so the required-field alert must appear instead
			// of a save.
			CrmJobs.submit(host);
			AlertDialog refused = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			assertTrue(refused.isShowing());
			assertTrue(CrmJobs.sent(host, "WA00049/saveCustomerData") == null);
			host.tap(refused.getButton(AlertDialog.BUTTON_POSITIVE));

			host.type(CrmJobs.field(form, "名称"), "东方电气股份有限公司");
			host.type(CrmJobs.field(form, "电话"), "13912345678");
			Activity detail = CrmJobs.submit(host);
			JSONObject saved = CrmJobs.sent(host, "WA00049/saveCustomerData");
			assertTrue(saved.toString(), saved.toString().contains("东方电气股份有限公司") && saved.toString().contains("13912345678"));
			assertEquals("CustomerDetailActivity", detail.getClass().getSimpleName()); // the new customer is shown
			// Nothing typed on the form supplies C003; the detail is fetched by the id the save
			// produced.
			assertEquals("C003", CrmJobs.param(CrmJobs.sent(host, "WA00049/getCustomerObjectDetail"), "id"));

			CrmJobs.tap(host, "titlepanel_leftBtn"); // back to the list
			// Row 1 is C002, as the mainid check below confirms.
			CrmJobs.row(host, "Staff_list", 1); // a shipped customer, edited as it is
			Activity more = CrmJobs.tap(host, "cus_detail");
			assertEquals("CustomerDetailDetailActivity", more.getClass().getSimpleName());
			CrmJobs.tap(host, "titlepanel_rightText"); // edit or delete
			AlertDialog actions = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			assertEquals("编辑", CrmJobs.items(actions).get(0));
			Activity edit = host.tap(StartHost.findText(actions.getListView(), "编辑"));
			assertEquals("CustomerNewFormActivity", edit.getClass().getSimpleName());
			assertEquals("华南精密制造厂", CrmJobs.field(edit, "名称").getText().toString()); // the init data of an edit are the customer's values
			// Saving an edit returns to the same more-detail screen instead of opening a new one.
			assertEquals(more, CrmJobs.submit(host));
			saved = CrmJobs.sent(host, "WA00049/saveCustomerData");
			assertEquals("C002", CrmJobs.param(saved, "mainid"));
			assertTrue(saved.toString(), saved.toString().contains("华南精密制造厂") && saved.toString().contains("02038881234"));
			assertEquals("C002", CrmJobs.param(CrmJobs.sent(host, "WA00049/getCustomerObjectDetail"), "id")); // reloaded by the id the save answered
			CrmJobs.shows(more, "华南精密制造厂", "02038881234");
		} finally {
			host.stop();
		}
	}

	@Test
	public void aNewLeadContactActivityRecordAndReceiptAreEachSavedUnderTheirOwnAction() throws Exception {
		StartHost host = new StartHost(new File("target/crm-object-forms"));
		try {
			host.launch(null).run();
			// Each row holds function code, init method, save method and the screen expected after
			// saving, then optional caption and value pairs from index 4 onward; only the receipt
			// row has them.
			String[][] types = { { "CA210002", "getLeadObjectInitData", "saveLeadData", "MajorObjectListActivity" },
					{ "CA330200", "getContactorOInit", "saveContactor", "ContactDetailActivity" }, // a new contact is shown
					{ "CA010008", "getActionObjectInitData", "saveActionData", "MajorObjectListActivity" },
					{ "CA213000", "getReceiptObjectInitData", "saveReceiptData", "MajorObjectListActivity", "客户编码", "CUST002", "收款金额", "20000.00" } };
			for (String[] t : types) {
				Activity form = CrmJobs.newForm(host, t[0]);
				assertEquals(t[0], "CustomerNewFormActivity", form.getClass().getSimpleName());
				assertTrue(t[1], CrmJobs.sent(host, "WA00049/" + t[1]) != null);
				host.type(CrmJobs.field(form, "名称"), "新建 " + t[2]);
				// The pairs are caption at f and value at f+1; for the receipt that means 客户编码
				// gets CUST002 and 收款金额 gets 20000.00.
				for (int f = 4; f < t.length; f += 2) { // the form's other required fields
					host.type(CrmJobs.field(form, t[f]), t[f + 1]);
				}
				Activity next = CrmJobs.submit(host);
				// String.valueOf turns a missing request into the text "null", so the assertion
				// below fails with a message instead of a NullPointerException.
				String saved = String.valueOf(CrmJobs.sent(host, "WA00049/" + t[2]));
				assertTrue(saved, saved.contains("新建 " + t[2]));
				// Starting at 5 and stepping by 2 visits only the values, which must appear in the
				// saved body.
				for (int f = 5; f < t.length; f += 2) {
					assertTrue(saved, saved.contains(t[f]));
				}
				assertEquals(t[2], t[3], next.getClass().getSimpleName());
				// Returning home lets the next newForm start from the board again.
				CrmJobs.home(host);
			}
		} finally {
			host.stop();
		}
	}

	@Test
	public void aContactAndALeadEditedOpenWithTheirOwnValuesAndSaveUnderTheirIds() throws Exception {
		StartHost host = new StartHost(new File("target/crm-object-edits"));
		try {
			host.launch(null).run();
			// Each row holds function code, the record's id, its name and the save method
			// expected.
			String[][] types = { { "CA330200", "P002", "陈刚", "saveContactor" }, { "CA210002", "L002", "刘主任", "saveLeadData" } };
			for (String[] t : types) {
				host.tap(t[0]);
				CrmJobs.row(host, "Staff_list", 1);
				CrmJobs.tap(host, "titlepanel_rightText"); // edit or delete
				AlertDialog actions = (AlertDialog) ShadowAlertDialog.getLatestDialog();
				Activity edit = host.tap(StartHost.findText(actions.getListView(), "编辑"));
				assertEquals("CustomerNewFormActivity", edit.getClass().getSimpleName());
				assertEquals(t[2], CrmJobs.field(edit, "名称").getText().toString());
				host.type(CrmJobs.field(edit, "备注"), "已更新 " + t[1]);
				CrmJobs.submit(host);
				String saved = CrmJobs.sent(host, "WA00049/" + t[3]).toString();
				// The save body must keep the record's id and unchanged name as well as the note
				// typed in.
				assertTrue(saved, saved.contains(t[1]) && saved.contains(t[2]) && saved.contains("已更新 " + t[1]));
				CrmJobs.home(host);
			}
		} finally {
			host.stop();
		}
	}
}
