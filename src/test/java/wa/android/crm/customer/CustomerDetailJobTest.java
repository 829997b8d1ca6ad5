/*
 * Drives the app through a StartHost on its own folder under target, launches it, opens screens by
 * taps and checks both what each screen shows and the requests the app sent, read through
 * CrmJobs.sent, param and lastBody. A finally block stops the host even when an assertion fails.
 * Server answers set with putAnswer shape what the app gets for one service method from then on,
 * so each answer is put just before the tap that should see it. The records helper builds paged
 * activity-record answers for the paging test. The picture test fills the static Pictures.paths
 * and registers Pictures as the MediaStore provider before launch.
 */
package wa.android.crm.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import wa.android.crm.CrmJobs;
import wa.android.start.StartHost;
import wa.android.start.StartHost.Pictures;
import wa.android.yonyoucrm.R;

/** A customer's detail with its tabs, activity records, related objects and employees, its more-detail, and its conversion to an official customer. */
@RunWith(StartHost.Runner.class)
public class CustomerDetailJobTest {

	@Test
	public void eachCustomersRecordAndContactOpenTheirOwnDetailsAndAProspectsChosenTypeMakesItOfficial() throws Exception {
		StartHost host = new StartHost(new File("target/crm-customer-detail"));
		try {
			host.launch(null).run();
			// Each row holds the customer id, the phone shown in its header, its first activity
			// record, that record's company, the contact's name, the contact's id and the
			// contact's title; c[0] to c[6] are read by index below.
			String[][] customers = { { "C002", "02038881234", "确认二季度备件需求", "华南精密制造厂", "陈刚", "P002", "设备科长" },
					{ "C001", "02162345678", "介绍新型号设备，客户有采购意向", "华东机电有限公司", "赵敏", "P001", "采购经理" } };
			Activity detail = null;
			for (String[] c : customers) { // the second customer, then the first, whose detail stays open
				CrmJobs.home(host);
				host.tap("CA330002");
				// The list row is chosen by id: C001 is row 0 and any other id is row 1. The loop
				// therefore opens row 1 and then row 0, and detail ends up being C001's.
				detail = CrmJobs.row(host, "Staff_list", c[0].equals("C001") ? 0 : 1);
				assertEquals("CustomerDetailActivity", detail.getClass().getSimpleName());
				assertEquals(c[0], CrmJobs.param(CrmJobs.sent(host, "WA00049/getCustomerObjectDetail"), "id"));
				CrmJobs.shows(detail, c[1], "活动记录", "相关内容", "更多", c[2]); // header, tabs, the first tab's activity record
				Activity record = host.tapText(c[2]);
				assertEquals("NewActionDetailActivity", record.getClass().getSimpleName());
				CrmJobs.shows(record, "活动记录明细", c[3], c[2]); // the record's own detail
				host.tap(CrmJobs.view(record, "titlepanel_leftBtn"));
				host.tapText("相关内容");
				CrmJobs.shows(detail, "联系人", c[4], c[6]); // a related list and its contact row
				Activity contact = host.tapText(c[4]);
				assertEquals("MORDetailActivity", contact.getClass().getSimpleName());
				// The contact detail request body must carry the tapped contact's id (P002, then
				// P001), which ties the detail to the row.
				assertTrue(CrmJobs.lastBody(host, "WA00049/getCustomerRelatedObjectDetail").contains(c[5]));
				CrmJobs.shows(contact, "联系人明细", c[4], c[6]);
				assertFalse(CrmJobs.shown(contact).contains("更多")); // no actions: no title button
				// Back on the customer detail, the next pass, or the checks after the loop, start
				// from it.
				assertEquals(detail, CrmJobs.tap(host, "titlepanel_leftBtn"));
			}
			// After the loop, detail belongs to C001, so its header shows that customer's class
			// and address.
			CrmJobs.shows(detail, "工业客户", "上海市闵行区莘庄工业区春东路88号");
			host.tapText("更多");
			CrmJobs.shows(detail, detail.getString(R.string.relate_staff), "李四"); // an employee of the customer
			assertTrue(CrmJobs.sent(host, "WA00049/getStaffRelateObject") != null);

			Activity more = CrmJobs.tap(host, "cus_detail");
			assertEquals("CustomerDetailDetailActivity", more.getClass().getSimpleName());
			CrmJobs.shows(more, "华东机电有限公司");
			assertEquals(detail, CrmJobs.tap(host, "titlepanel_leftBtn"));

			CrmJobs.tap(host, "titlepanel_rightText"); // the add menu
			// The add menu is a PopupWindow and not an activity, so the convert entry is found by
			// its string in the latest popup's content view.
			PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			View convert = StartHost.findText(menu.getContentView(), detail.getString(R.string.toformalCust));
			Activity types = host.tap(convert);
			assertEquals("CustomerTypeListActivity", types.getClass().getSimpleName());
			CrmJobs.tap(host, "titlepanel_rightText"); // no type chosen yet: asked for one
			assertEquals(types.getString(R.string.selectCustomerType), ShadowToast.getTextOfLatestToast());
			assertEquals(types, host.top());
			host.tapText("普通客户");
			CrmJobs.search(host, "客户"); // a search loads the types again, none shown as chosen
			CrmJobs.tap(host, "titlepanel_rightText");
			// The search dropped the earlier choice, so confirming sends no changeCustomToOfficial
			// request and the type list stays on top.
			assertNull(CrmJobs.sent(host, "WA00049/changeCustomToOfficial"));
			assertEquals(types, host.top());
			host.tapText("普通客户");
			// An answer with flag 1 and a desc is a refusal. The desc is toasted, and
			// shownToastCount taken before and after shows it was toasted exactly once.
			host.server().putAnswer("WA00049", "changeCustomToOfficial", new JSONObject("{\"flag\": 1, \"desc\": \"客户已转正\"}"));
			int toasts = ShadowToast.shownToastCount();
			CrmJobs.tap(host, "titlepanel_rightText"); // refused: its reason is told once
			assertEquals("客户已转正", ShadowToast.getTextOfLatestToast());
			assertEquals(toasts + 1, ShadowToast.shownToastCount());
			// The refusal answer is cleared before the next confirm. The checks after it read the
			// last changeCustomToOfficial request.
			host.server().putAnswer("WA00049", "changeCustomToOfficial", null);
			CrmJobs.tap(host, "titlepanel_rightText");
			JSONObject sent = CrmJobs.sent(host, "WA00049/changeCustomToOfficial");
			assertEquals("C001", CrmJobs.param(sent, "id"));
			// baseclassid carries the id of the type tapped, expected here as T2 for 普通客户.
			assertEquals("T2", CrmJobs.param(sent, "baseclassid"));
			assertTrue(CrmJobs.param(sent, "clientid").matches("\\d+1001AA100000000001")); // the screen's client id: its time and the user's id
			JSONObject funinfo = CrmJobs.group(sent, "funinfo");
			assertEquals("CA330002", funinfo.getString("funcode"));
			assertEquals("", funinfo.getString("winid")); // the customer list's, as the home function gave it
			// Once the conversion is sent, the type list has closed and the customer detail is on
			// top again.
			assertEquals("CustomerDetailActivity", host.top().getClass().getSimpleName());
		} finally {
			host.stop();
		}
	}

	@Test
	public void theNextActivityRecordsComeBelowTheFirstFive() throws Exception {
		StartHost host = new StartHost(new File("target/crm-customer-records"));
		try {
			host.launch(null).run();
			host.server().putAnswer("WA00049", "getCustomerNonMajorRelateObjectList", records(1, 6)); // six: five and a more row
			Activity detail = CrmJobs.openFirstRow(host, "CA330002");
			ListView list = (ListView) CrmJobs.view(detail, "innerscrollview");
			list.setSelection(list.getCount() - 1); // the user scrolls down to the more row
			host.settle();
			// This answer is put only after the detail opened, so the first load got records 1 to
			// 6 and the more tap gets 6 and 7.
			host.server().putAnswer("WA00049", "getCustomerNonMajorRelateObjectList", records(6, 7));
			host.tapText(detail.getString(R.string.view_more));
			assertEquals("6", CrmJobs.param(CrmJobs.sent(host, "WA00049/getCustomerNonMajorRelateObjectList"), "startline"));
			assertEquals(7, list.getCount()); // 1..5, then 6 and 7, no more row
			CrmJobs.shows(detail, "记录1");
			// Position 6 is the last of the seven rows, which holds 记录7.
			list.setSelection(6);
			host.settle();
			CrmJobs.shows(detail, "记录7");
		} finally {
			host.stop();
		}
	}

	/** A page of activity records 记录from .. 记录to, as the server answers it. */
	private static JSONObject records(int from, int to) throws Exception {
		// Rows are joined by hand, with a comma before every row but the first. For example,
		// records(6, 7) gives two rows: 记录6 with paramvalue A6, and 记录7 with A7.
		StringBuilder rows = new StringBuilder();
		for (int i = from; i <= to; i++) {
			rows.append(i > from ? "," : "").append("{\"item\":[{\"key\":\"visitsummarizes\",\"name\":\"内容\",\"value\":\"记录")
					.append(i).append("\"}],\"paramitem\":[{\"paramid\":\"id\",\"paramvalue\":\"A").append(i).append("\"}]}");
		}
		// The rows are wrapped as struct[0].nomajorlist.nomajor, the shape the
		// getCustomerNonMajorRelateObjectList answer is read in.
		return new JSONObject("{\"struct\":[{\"nomajorlist\":{\"nomajor\":[" + rows + "]}}]}");
	}

	@Test
	public void twoPicturesPickedForACustomersAttachmentsAreUploaded() throws Exception {
		StartHost host = new StartHost(new File("target/crm-customer-pictures"));
		try {
			// Pictures.paths is reached through the class, so it is cleared first to keep out
			// entries left by another test.
			Pictures.paths.clear();
			for (String name : new String[] { "shelf.jpg", "door.jpg", "stock.jpg" }) {
				File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
				OutputStream out = new FileOutputStream(photo);
				Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
				// OR-ing 0xff000000 sets the alpha byte, so every hash gives an opaque colour.
				picture.eraseColor(0xff000000 | name.hashCode()); // a colour of its own
				picture.compress(Bitmap.CompressFormat.JPEG, 80, out);
				out.close();
				Pictures.paths.add(photo.getPath());
			}
			// Registered under MediaStore.AUTHORITY so the photo picker's media queries go to
			// Pictures.
			Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
			host.launch(null).run();
			Activity detail = CrmJobs.openFirstRow(host, "CA330002");
			host.tapText("更多");
			// The 附件 label's parent is its row, and that row's btn1 opens the dialog of ways to
			// add.
			View row = (View) StartHost.findText(detail.getWindow().getDecorView(), "附件").getParent();
			host.tap(row.findViewById(R.id.ro_list_item_btn1)); // its +
			AlertDialog ways = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			Activity picker = host.tap(StartHost.findText(ways.getListView(), detail.getString(R.string.picFile)));
			assertEquals("PhotoPickerActivity", picker.getClass().getSimpleName());
			GridView grid = StartHost.find(picker.getWindow().getDecorView(), GridView.class);
			// Cells 0 and 2 are expected to be shelf.jpg and stock.jpg, leaving door.jpg unpicked
			// between them.
			host.tap(grid.getChildAt(0));
			host.tap(grid.getChildAt(2));
			assertEquals(detail, host.tapText(picker.getString(R.string.ok)));
			String sent = CrmJobs.lastBody(host, "WA00049/uploadFile");
			// The upload must name the customer and both picked files, and must not name the
			// unpicked one.
			assertTrue(sent, sent.contains("C001") && sent.contains("shelf.jpg") && sent.contains("stock.jpg") && !sent.contains("door.jpg"));
		} finally {
			host.stop();
		}
	}
}
