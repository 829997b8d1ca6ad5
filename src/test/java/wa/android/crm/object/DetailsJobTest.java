/*
 * Walks several detail screens of the app through a StartHost and checks both what they show and
 * the requests they send. detail opens the first row of a home function's list, then checks the
 * screen's class and the id in that service's last request. edits gathers EditTexts in layout
 * order so conversion fields can be addressed by index. The long test moves between functions with
 * CrmJobs.home and covers contacts and their records, a customer form, two form functions, a visit
 * summary deleted and a lead converted. The two short tests put their own detail answers before
 * launch to reach a record opened from a detail field and a child row without mode.
 */
package wa.android.crm.object;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.ContactsContract.Intents.Insert;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import wa.android.crm.CrmJobs;
import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;

/** Contact detail; lead detail and its conversion; customer form detail; visit summary detail. */
@RunWith(StartHost.Runner.class)
public class DetailsJobTest {

	/**
	 * code is a home function's code, screen is the expected activity's simple name, and action is
	 * the WA00049 service whose last request must carry id.
	 */
	private static Activity detail(StartHost host, String code, String screen, String action, String id) {
		Activity detail = CrmJobs.openFirstRow(host, code);
		assertEquals(screen, detail.getClass().getSimpleName());
		assertEquals(id, CrmJobs.param(CrmJobs.sent(host, "WA00049/" + action), "id"));
		return detail;
	}

	/**
	 * Pre-order walk: a view is added before its children, and children are visited first to last,
	 * so list index order follows the layout. A view that is neither an EditText nor a ViewGroup
	 * adds nothing.
	 */
	private static void edits(View v, List<EditText> out) {
		if (v instanceof EditText) {
			out.add((EditText) v);
		}
		// The instanceof test sits in the loop condition, so a leaf view ends the loop before any
		// cast.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			edits(((ViewGroup) v).getChildAt(i), out);
		}
	}

	@Test
	public void contactLeadFormAndVisitSummaryDetailsAndALeadConvertedToACustomerAndContact() throws Exception {
		StartHost host = new StartHost(new File("target/crm-details"));
		try {
			host.launch(null).run();
			Activity contact = detail(host, "CA330200", "ContactDetailActivity", "getContactorDetail", "P001");
			CrmJobs.shows(contact, "赵敏", "华东机电有限公司", "采购经理", "13800001111");
			assertEquals("Contact", CrmJobs.param(CrmJobs.sent(host, "WA00049/getObjectActionList"), "objecttype")); // a contact's actions
			host.tapText(contact.getString(R.string.savelocal)); // to the device's contacts
			// elsewhere holds the intents sent out of the app, and the last one is the contact
			// insert just fired.
			Intent kept = host.elsewhere().get(host.elsewhere().size() - 1);
			assertEquals("采购经理", kept.getStringExtra(Insert.JOB_TITLE));
			assertEquals("华东机电有限公司 采购部", kept.getStringExtra(Insert.COMPANY));
			// Each row holds the contact id, one of its own records, the other contact's record,
			// and the first record's detail owner and text.
			String[][] records = { { "P001", "约定样机试用时间", "确认二季度备件需求", "赵敏", "介绍新型号设备，客户有采购意向" },
					{ "P002", "确认二季度备件需求", "约定样机试用时间", "陈刚", "确认二季度备件需求" } };
			for (int i = 0; i < records.length; i++) { // each contact's activity records, listed from its detail
				// The first contact's detail is still open from above; each later one is reopened
				// from its list at row i.
				if (i > 0) {
					CrmJobs.home(host);
					host.tap("CA330200");
					CrmJobs.row(host, "Staff_list", i);
				}
				assertEquals(records[i][0], CrmJobs.param(CrmJobs.sent(host, "WA00049/getContactorROList"), "id"));
				Activity list = host.tapText("活动记录");
				assertEquals("SubROActivity", list.getClass().getSimpleName());
				assertTrue(CrmJobs.lastBody(host, "WA00049/getContactorNoMajorROList").contains(records[i][0]));
				CrmJobs.shows(list, records[i][1]);
				assertFalse(CrmJobs.shown(list).contains(records[i][2])); // not the other contact's
				Activity record = CrmJobs.row(host, "subro_list", 0); // its first record's own detail
				assertEquals("MORDetailActivity", record.getClass().getSimpleName());
				CrmJobs.shows(record, records[i][3], records[i][4]);
			}
			CrmJobs.home(host);

			Activity form = detail(host, "CA350001", "CustomerFormDetailActivity", "getCFormDetail", "F001");
			CrmJobs.shows(form, "华东机电有限公司", "样机陈列完整，宣传资料齐全");
			CrmJobs.home(host);

			// Each row holds a function code, the list row to open, and two texts that row's
			// detail must show.
			String[][] forms = { { "XLXCA330320", "0", "客户申请", "北京市海淀区学院路35号" }, { "XLXSALE", "1", "客户销售状况", "8.6万" } };
			for (String[] f : forms) { // a form of each function, as its list gives it
				host.tap(f[0]);
				CrmJobs.shows(CrmJobs.row(host, "Staff_list", Integer.parseInt(f[1])), f[2], f[3]);
				CrmJobs.home(host);
			}

			Activity summary = detail(host, "CA341010", "VisitSummaryDetailActivity", "getVisitSummaryDetail", "V001");
			CrmJobs.shows(summary, "客户确认下月下单", "张三", "2026-12-10 09:30", "明天补拍货架照片"); // the summary, its owner and time, a comment
			CrmJobs.tap(host, "titlepanel_rightText"); // its actions
			AlertDialog actions = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(Arrays.asList("编辑", "删除"), CrmJobs.items(actions));
			host.tap(StartHost.findText(actions.getListView(), "删除"));
			// The answer is put after the actions dialog and before confirming, so only the delete
			// request gets flag 0 and 已删除.
			host.server().putAnswer("WA00049", "submitObjectAction", new JSONObject("{\"flag\":0,\"desc\":\"已删除\"}"));
			host.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE)); // 确定
			JSONObject deleted = CrmJobs.sent(host, "WA00049/submitObjectAction");
			assertEquals("V001", CrmJobs.param(deleted, "id"));
			assertEquals("delete", CrmJobs.param(deleted, "actiontype"));
			assertEquals("已删除", ShadowToast.getTextOfLatestToast());
			assertFalse(host.top() == summary); // closed
			CrmJobs.home(host);

			Activity lead = detail(host, "CA210002", "LeadDetailActivity", "getLeadObjectDetail", "L001");
			CrmJobs.shows(lead, "王经理", "北方重工", "年内采购20台数控机床");
			host.tapText(lead.getString(R.string.leadtranslate));
			assertEquals("L001", CrmJobs.param(CrmJobs.sent(host, "WA00049/getTransObject"), "id"));
			// Both 客户 and 联系人 are ticked before the negative button confirms, so the conversion
			// screen offers a customer and a contact.
			AlertDialog choose = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			host.tap(StartHost.findText(choose.getListView(), "客户"));
			host.tap(StartHost.findText(choose.getListView(), "联系人"));
			Activity trans = host.tap(choose.getButton(AlertDialog.BUTTON_NEGATIVE));
			assertEquals("LeadTransObjectActivity", trans.getClass().getSimpleName());
			List<EditText> fields = new ArrayList<EditText>();
			edits(CrmJobs.view(trans, "lead_trans_content"), fields);
			// Indexes follow the order edits collects in: 0 holds the customer name, 1 takes the
			// phone typed below, and 2 holds the contact name.
			assertEquals("北方重工", fields.get(0).getText().toString()); // the customer from the lead's company
			assertEquals("王经理", fields.get(2).getText().toString()); // the contact from its name
			host.type(fields.get(1), "13700002222");
			CrmJobs.tap(host, "lead_trans_submit");
			JSONObject sent = CrmJobs.sent(host, "WA00049/leadTrans");
			assertEquals("L001", CrmJobs.param(sent, "id"));
			// The sent conversion must carry the typed phone and a contactname key.
			assertTrue(sent.toString(), sent.toString().contains("13700002222") && sent.toString().contains("contactname"));
			// After the conversion is sent, the lead detail is on top again.
			assertEquals("LeadDetailActivity", host.top().getClass().getSimpleName());
		} finally {
			host.stop();
		}
	}

	@Test
	public void theAttachmentsOfARecordOpenedFromADetailFieldAreThoseOfThatRecord() throws Exception {
		StartHost host = new StartHost(new File("target/crm-details-refer"));
		try {
			host.launch(null).run();
			// The contact's one customer field carries paramitem mainid C001, which links it to
			// the customer record.
			host.server().putAnswer("WA00049", "getContactorDetail", new JSONObject("{\"struct\":[{\"objectdetail\":{\"id\":\"P001\","
					+ "\"detailtype\":\"1\",\"header\":[{\"group\":[{\"groupid\":\"base\",\"groupname\":\"基本信息\",\"row\":["
					+ "{\"item\":[{\"name\":\"客户\",\"value\":\"客户\"},{\"id\":\"pk_account_vname\",\"mode\":\"string\",\"name\":\"客户\","
					+ "\"value\":\"华东机电有限公司\",\"paramitem\":[{\"paramid\":\"mainid\",\"paramvalue\":\"C001\"}]}]}]}]}]}}]}"));
			// The customer's detail answer carries a file-mode 附件 item, which gives the row that
			// opens the attachment list.
			host.server().putAnswer("WA00049", "getContactorDetailDetail", new JSONObject("{\"struct\":[{\"objectdetail\":{"
					+ "\"detailtype\":\"1\",\"header\":[{\"group\":[{\"groupid\":\"base\",\"groupname\":\"客户信息\",\"row\":["
					+ "{\"item\":[{\"name\":\"附件\",\"value\":\"附件\"},{\"id\":\"attach\",\"mode\":\"file\",\"name\":\"附件\",\"value\":\"1+ATTKEY\"}]}]}]}]}}]}"));
			detail(host, "CA330200", "ContactDetailActivity", "getContactorDetail", "P001");
			Activity customer = host.tapText("华东机电有限公司"); // the contact's customer
			assertEquals("ReferDetailActivity", customer.getClass().getSimpleName());
			Activity attachments = host.tapText("附件");
			assertEquals("AttachmentListActivity", attachments.getClass().getSimpleName());
			assertEquals("C001", CrmJobs.param(CrmJobs.sent(host, "WA00049/getAttachList"), "objectid")); // the customer's, not none
		} finally {
			host.stop();
		}
	}

	@Test
	public void aFormDetailShowsAChildRowWhoseItemsHaveNoMode() throws Exception {
		StartHost host = new StartHost(new File("target/crm-details-child"));
		try {
			host.launch(null).run();
			// The body row's items have no mode and hold a child row of the same items; the detail
			// must still show their plain text.
			host.server().putAnswer("WA00049", "getCFormDetail", new JSONObject("{\"struct\":[{\"objectdetail\":{\"id\":\"F001\","
					+ "\"detailtype\":\"1\",\"style\":\"1\",\"header\":[{\"group\":[{\"groupid\":\"base\",\"groupname\":\"巡店记录\",\"row\":["
					+ "{\"item\":[{\"name\":\"门店\",\"value\":\"门店\"},{\"mode\":\"string\",\"name\":\"门店\",\"value\":\"华东机电有限公司\"}]}]}]}],"
					+ "\"body\":[{\"row\":[{\"item\":[{\"name\":\"货架\",\"value\":\"货架\"},{\"name\":\"货架\",\"value\":\"三号货架已补货\"}],"
					+ "\"child\":[{\"row\":[{\"item\":[{\"name\":\"货架\",\"value\":\"货架\"},{\"name\":\"货架\",\"value\":\"三号货架已补货\"}]}]}]}]}]}}]}"));
			Activity form = detail(host, "CA350001", "CustomerFormDetailActivity", "getCFormDetail", "F001");
			CrmJobs.shows(form, "华东机电有限公司", "三号货架已补货"); // the plain text child row, label and value
		} finally {
			host.stop();
		}
	}
}
