/*
 * Covers three entries of the board against the server's fixtures. The nearby map marks the
 * customers of the getSurroundObject answer and opens one's detail from its marker. The
 * attachments on the device are written with AttchmentUtils.saveAttchment before the screen opens,
 * then listed, opened and deleted. From a service order's detail, the test checks its related
 * employees, removes one by long press and adds a business unit. Each test uses its own host
 * folder under target.
 */
package wa.android.crm.relatedobject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import wa.android.crm.attachment.AttchmentUtils;
import wa.android.crm.attachment.LocalAttMoreActivity;
import wa.android.crm.attachment.LocalAttchmentActivity;
import wa.android.crm.customer.activity.CustomerDetailDetailActivity;
import wa.android.crm.relatedobject.activity.AddRelateUnitActivity;
import wa.android.crm.relatedobject.activity.EmployeeListActivity;
import wa.android.crm.surround.SurroundActivity;
import wa.android.crm.CrmJobs;
import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;

/**
 * Nearby customers on the map (M05), the attachments kept on the device (M02), and the
 * related employees (their roles, one removed) and business units of an object (from a service order's detail).
 */
@RunWith(StartHost.Runner.class)
public class NearbyAttachmentsRelatedTest {

	@Test
	public void nearbyCustomersAreMarkedAndOneIsOpened() throws Exception {
		StartHost host = new StartHost(new File("target/crm-nearby"));
		try {
			host.launch(null).run();
			Activity map = host.tap("M05");
			assertEquals(SurroundActivity.class, map.getClass());
			assertNotNull("asked once the device is located", CrmJobs.lastBody(host, "WA00049/getSurroundObject"));

			// The map is reached through the MapView in the screen's view tree.
			AMap amap = StartHost.find(map.getWindow().getDecorView(), MapView.class).getMap();
			List<Marker> marks = amap.getMapScreenMarkers();
			// The answer yields two markers.
			assertEquals(2, marks.size());
			amap.performMarkerClick(marks.get(0));
			// settle lets what the marker tap set off finish before the screen's texts are read.
			host.settle();
			assertTrue(CrmJobs.shown(map).toString(), CrmJobs.shown(map).contains("华东电器有限公司"));
			Activity detail = host.tapText("华东电器有限公司");
			assertEquals(CustomerDetailDetailActivity.class, detail.getClass());
			assertTrue(CrmJobs.lastBody(host, "WA00049/getCustomerObjectDetail").contains("C001"));
		} finally {
			host.stop();
		}
	}

	@Test
	public void aDownloadedAttachmentIsListedAndOpened() throws Exception {
		StartHost host = new StartHost(new File("target/crm-localatt"));
		try {
			Activity board = host.launch(null).run();
			// an attachment of a service order, downloaded earlier
			File download = new File(RuntimeEnvironment.getApplication().getCacheDir(), "服务报告.txt");
			Files.write(download.toPath(), "已更换压缩机".getBytes(StandardCharsets.UTF_8));
			// saveAttchment returns the file it keeps, or null when it keeps none, and the open
			// intent below must point at that file.
			File kept = AttchmentUtils.saveAttchment(board, download.getAbsolutePath(), "F100", "SO001", "CA402000",
					"SO20261201001");
			assertNotNull(kept);

			Activity local = host.tap("M02");
			assertEquals(LocalAttchmentActivity.class, local.getClass());
			StartHost.touch((ListView) local.findViewById(R.id.listView), "服务报告.txt");
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the list takes the tap
			// The app's request to open the file is the next activity started on the application.
			Intent open = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, open.getAction());
			// The view intent names the kept file, not the download in the cache.
			assertEquals(kept.getAbsolutePath(), open.getData().getPath());
			host.run();
		} finally {
			host.stop();
		}
	}

	@Test
	public void anAttachmentDeletedFromATypesFullListLeavesIt() throws Exception {
		StartHost host = new StartHost(new File("target/crm-localatt-more"));
		try {
			Activity board = host.launch(null).run();
			for (int i = 1; i <= 6; i++) { // more than a type lists on the first screen
				File download = new File(RuntimeEnvironment.getApplication().getCacheDir(), "报告" + i + ".txt");
				Files.write(download.toPath(), ("第" + i + "份").getBytes(StandardCharsets.UTF_8));
				assertNotNull(AttchmentUtils.saveAttchment(board, download.getAbsolutePath(), "F10" + i, "SO001", "CA402000",
						"SO20261201001"));
			}
			Activity local = host.tap("M02");
			// moreBtn opens the full list of the type.
			Activity more = host.tap(local.findViewById(R.id.moreBtn));
			assertEquals(LocalAttMoreActivity.class, more.getClass());
			host.longPress(StartHost.findText(more.getWindow().getDecorView(), "报告3.txt"));
			View menu = StartHost.findText(more.getWindow().getDecorView(), "报告3.txt").getRootView(); // its long-press menu
			host.tap(StartHost.findText(menu, more.getString(com.galnovex.utils.R.string.delete)));
			// The negative button confirms the delete.
			host.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
			assertFalse(CrmJobs.shown(more).toString(), CrmJobs.shown(more).contains("报告3.txt"));
			// Only the deleted file leaves; its neighbour stays.
			assertTrue(CrmJobs.shown(more).contains("报告4.txt"));
		} finally {
			host.stop();
		}
	}

	@Test
	public void relatedEmployeesAndUnitsOfAnOrder() throws Exception {
		StartHost host = new StartHost(new File("target/crm-related"));
		try {
			host.launch(null).run();
			host.tap("CA402000");
			Activity order = host.tapText("华南精密制造厂");

			Activity staff = host.tapText("相关人员");
			assertEquals(EmployeeListActivity.class, staff.getClass());
			String[] roles = staff.getResources().getStringArray(R.array.new_yuangong_type);
			CrmJobs.shows(staff, "张三", "销售部", roles[0], "李四", "服务部", roles[1]); // each with their department and role
			host.longPress(StartHost.findText(staff.getWindow().getDecorView(), "李四"));
			AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
			// The confirm names the person who was pressed.
			assertTrue(shadowOf(confirm).getMessage().toString().contains("李四"));
			host.tap(confirm.getButton(DialogInterface.BUTTON_NEGATIVE));
			// U2 in the delete request is the id of the removed person's entry.
			assertTrue(CrmJobs.lastBody(host, "WA00049/delPerORUnit").contains("U2"));
			assertFalse(CrmJobs.shown(staff).contains("李四"));
			// Counts the requests before going back, so a reload of the order shows up as new
			// ones.
			int from = host.server().getRequests().size();
			assertEquals(order, host.tap(staff.findViewById(R.id.common_title_crm_bkbtn)));
			assertTrue("the order is read again", host.server().getRequests().size() > from);

			Activity units = host.tap(order.findViewById(R.id.ro_list_item_btn2)); // the business units' add button
			assertEquals(AddRelateUnitActivity.class, units.getClass());
			host.tapText("华南区");
			// Going back lands on the order again, and the save request is read after that.
			assertEquals(order, host.tap(units.findViewById(R.id.common_title_crm_bkbtn)));
			String saved = CrmJobs.lastBody(host, "WA00049/saveBusinessUnit");
			assertTrue(saved, saved.contains("B2") && saved.contains("SO001"));
		} finally {
			host.stop();
		}
	}
}
