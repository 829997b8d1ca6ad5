package wa.android.crm.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import wa.android.crm.CrmJobs;
import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;

/** Job 2: a customer's detail with its tabs, related objects and employees, its more-detail, and its conversion to an official customer. */
@RunWith(StartHost.Runner.class)
public class CustomerDetailJobTest {

	@Test
	public void aProspectsDetailShowsItsTabsAndRelationsAndTheChosenTypeMakesItOfficial() throws Exception {
		StartHost host = new StartHost(new File("target/crm-customer-detail"));
		try {
			host.launch(null).run();
			Activity detail = CrmJobs.openFirstRow(host, "CA330002");
			assertEquals("CustomerDetailActivity", detail.getClass().getSimpleName());
			assertEquals("C001", CrmJobs.param(CrmJobs.sent(host, "WA00049/getCustomerObjectDetail"), "id"));
			CrmJobs.shows(detail, "工业客户", "021-62345678", "上海市闵行区莘庄工业区春东路88号", // header
					"活动记录", "相关内容", "更多", // tabs
					"介绍新型号设备，客户有采购意向"); // the first tab: its activity records
			host.tapText("相关内容");
			CrmJobs.shows(detail, "联系人", "赵敏", "采购经理"); // a related list and its contact row
			host.tapText("更多");
			CrmJobs.shows(detail, detail.getString(R.string.relate_staff), "李四"); // an employee of the customer
			assertTrue(CrmJobs.sent(host, "WA00049/getStaffRelateObject") != null);

			Activity more = CrmJobs.tap(host, "cus_detail");
			assertEquals("CustomerDetailDetailActivity", more.getClass().getSimpleName());
			CrmJobs.shows(more, "华东机电有限公司");
			assertEquals(detail, CrmJobs.tap(host, "titlepanel_leftBtn"));

			CrmJobs.tap(host, "titlepanel_rightText"); // the add menu
			PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			View convert = StartHost.findText(menu.getContentView(), detail.getString(R.string.toformalCust));
			Activity types = host.tap(convert);
			assertEquals("CustomerTypeListActivity", types.getClass().getSimpleName());
			CrmJobs.tap(host, "titlepanel_rightText"); // no type chosen yet: asked for one
			assertEquals(types.getString(R.string.selectCustomerType), ShadowToast.getTextOfLatestToast());
			assertEquals(types, host.top());
			host.tapText("普通客户");
			CrmJobs.tap(host, "titlepanel_rightText");
			JSONObject sent = CrmJobs.sent(host, "WA00049/changeCustomToOfficial");
			assertEquals("C001", CrmJobs.param(sent, "id"));
			assertEquals("T2", CrmJobs.param(sent, "baseclassid"));
			JSONObject funinfo = CrmJobs.group(sent, "funinfo");
			assertEquals("CA330002", funinfo.getString("funcode"));
			assertEquals("", funinfo.getString("winid")); // the customer list's, as the home function gave it
			assertEquals("CustomerDetailActivity", host.top().getClass().getSimpleName());
		} finally {
			host.stop();
		}
	}

	@Test
	public void eachCustomersRelatedContactOpensItsOwnDetail() throws Exception {
		StartHost host = new StartHost(new File("target/crm-related-detail"));
		try {
			host.launch(null).run();
			String[][] customers = { { "赵敏", "P001", "采购经理", "021-62345678" }, { "陈刚", "P002", "设备科长", "020-38881234" } };
			for (int i = 0; i < customers.length; i++) {
				host.tap("CA330002");
				CrmJobs.shows(CrmJobs.row(host, "Staff_list", i), customers[i][3]); // the customer's own header
				host.tapText("相关内容");
				Activity detail = host.tapText(customers[i][0]);
				assertEquals("MORDetailActivity", detail.getClass().getSimpleName());
				assertTrue(CrmJobs.lastBody(host, "WA00049/getCustomerRelatedObjectDetail").contains(customers[i][1]));
				CrmJobs.shows(detail, "联系人明细", customers[i][0], customers[i][2]);
				CrmJobs.home(host);
			}
		} finally {
			host.stop();
		}
	}

	/** The device's pictures, newest first, for the photo picker. */
	public static class Pictures extends android.content.ContentProvider {
		static final java.util.List<String> paths = new java.util.ArrayList<String>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(android.net.Uri uri) {
			return null;
		}

		@Override
		public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
			return null;
		}

		@Override
		public int delete(android.net.Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
			return 0;
		}

		@Override
		public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
			android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
			for (String p : paths) {
				cursor.addRow(new Object[] { p });
			}
			return cursor;
		}
	}

	@Test
	public void twoPicturesPickedForACustomersAttachmentsAreUploaded() throws Exception {
		StartHost host = new StartHost(new File("target/crm-customer-pictures"));
		try {
			Pictures.paths.clear();
			for (String name : new String[] { "shelf.jpg", "door.jpg", "stock.jpg" }) {
				File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
				java.io.OutputStream out = new java.io.FileOutputStream(photo);
				android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
				picture.eraseColor(0xff000000 | name.hashCode()); // a colour of its own
				picture.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out);
				out.close();
				Pictures.paths.add(photo.getPath());
			}
			org.robolectric.Robolectric.setupContentProvider(Pictures.class, android.provider.MediaStore.AUTHORITY);
			host.launch(null).run();
			Activity detail = CrmJobs.openFirstRow(host, "CA330002");
			host.tapText("更多");
			View row = (View) StartHost.findText(detail.getWindow().getDecorView(), "附件").getParent();
			host.tap(row.findViewById(R.id.ro_list_item_btn1)); // its +
			android.app.AlertDialog ways = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
			Activity picker = host.tap(StartHost.findText(ways.getListView(), detail.getString(R.string.picFile)));
			assertEquals("PhotoPickerActivity", picker.getClass().getSimpleName());
			android.widget.GridView grid = StartHost.find(picker.getWindow().getDecorView(), android.widget.GridView.class);
			host.tap(grid.getChildAt(0));
			host.tap(grid.getChildAt(2));
			assertEquals(detail, host.tapText(picker.getString(R.string.ok)));
			String sent = CrmJobs.lastBody(host, "WA00049/uploadFile");
			assertTrue(sent, sent.contains("C001") && sent.contains("shelf.jpg") && sent.contains("stock.jpg") && !sent.contains("door.jpg"));
		} finally {
			host.stop();
		}
	}
}
