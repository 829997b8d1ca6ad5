/*
 * Drives two crm screens through a StartHost and its stub server. One is the detail opened from
 * the first row of function CA010008's list. The other is the M04 action track, which switches
 * from a list to a map. Each test checks the requests the screens sent, by componentid/actiontype,
 * and the texts or markers they show, then stops the host in finally.
 */
package wa.android.crm.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;

import wa.android.crm.CrmJobs;
import wa.android.crm.map.AMapFragment;
import wa.android.start.StartHost;

/** An activity record's detail (NewActionDetailActivity) and the staff action track on the map (M04). */
@RunWith(StartHost.Runner.class)
public class ActionJobTest {

	@Test
	public void anActivityRecordShowsItsVisitAndPeople() throws Exception {
		StartHost host = new StartHost(new File("target/crm-action"));
		try {
			host.launch(null).run();
			// openFirstRow taps the CA010008 entry on the board, then row 0 of the list it opens.
			Activity detail = CrmJobs.openFirstRow(host, "CA010008");
			assertEquals("NewActionDetailActivity", detail.getClass().getSimpleName());
			// The detail request carries the id of the tapped row.
			assertEquals("A001", CrmJobs.param(CrmJobs.sent(host, "WA00049/getActionObjectDetail"), "id"));
			CrmJobs.shows(detail, "华东机电有限公司", "介绍新型号设备，客户有采购意向", // the record
					"张三", "2026-12-10 09:30", "上海市闵行区春东路88号", // its head: owner, time, place
					"李四", // the related staff
					"明天补拍货架照片"); // a comment
			// The related staff and the comments are loaded by separate requests, sent as the
			// detail opens.
			assertTrue(CrmJobs.sent(host, "WA00049/getStaffRelateObject") != null);
			assertTrue(CrmJobs.sent(host, "WA00049/getCommentList") != null);
		} finally {
			host.stop();
		}
	}

	@Test
	public void theStaffTracksOfLastWeekAreListedAndMarkedAndAnOwnersTrackIsDrawn() throws Exception {
		StartHost host = new StartHost(new File("target/crm-action-track"));
		try {
			host.launch(null).run();
			Activity track = host.tap("M04");
			assertEquals("ActionTrackActivity", track.getClass().getSimpleName());
			// The track list is fetched as the screen opens and is shown before the map is.
			assertTrue(CrmJobs.sent(host, "WA00049/getActionTrackList") != null);
			assertTrue(CrmJobs.shown(track).contains("拜访华东机电"));

			CrmJobs.tap(host, "titlepanel_rightBtn"); // the map
			assertTrue(!CrmJobs.shown(track).contains("拜访华东机电")); // the list gives way to it
			// The map is reached through the AMapFragment placed in the stage container.
			AMap map = ((AMapFragment) track.getFragmentManager().findFragmentById(wa.android.yonyoucrm.R.id.stage)).getaMap();
			List<Marker> marks = map.getMapScreenMarkers();
			// A single marker stands for the one owner, and its latitude is compared within 1e-6.
			assertEquals(1, marks.size()); // one an owner, at the owner's first track
			assertEquals(31.112, marks.get(0).getPosition().latitude, 1e-6);
			map.performMarkerClick(marks.get(0)); // the user taps the mark
			// host.run carries out what the marker click posts before the panel is read.
			host.run();
			View detail = CrmJobs.view(track, "markDetail"); // the panel under the map
			TextView name = (TextView) detail.findViewById(wa.android.yonyoucrm.R.id.actionname);
			assertTrue(StartHost.shown(name));
			assertEquals("拜访华东机电", name.getText().toString());
			// Tapping the panel draws that owner's whole track, which raises the marker count from
			// one to two.
			host.tap(detail); // the owner's whole track
			assertEquals(2, map.getMapScreenMarkers().size());
		} finally {
			host.stop();
		}
	}
}
