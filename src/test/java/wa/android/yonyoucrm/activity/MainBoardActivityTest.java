/*
 * Checks the main board after launch. It covers the startup requests, the bottom tab texts with
 * the messages badge, and the home grid's badge and data zone. It also checks that each home-grid
 * code opens its expected activity class. Every route is tapped from the board and followed by
 * back(), which presses back until the board is on top again, so each entry starts from the same
 * screen. The test ends with the exit prompt that a back press on the board raises.
 */
package wa.android.yonyoucrm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;

/**
 * Main board: the bottom tabs from the login's function list with the messages' badge, the
 * home grid with its badges and data zone, and each home-grid entry opening its screen.
 */
@RunWith(StartHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainBoardActivityTest {

	@Test
	public void boardShowsTabsGridBadgesDataZoneAndEachEntryOpensItsScreen() throws Exception {
		StartHost host = new StartHost(new File("target/mainboard-test"));
		try {
			Activity board = host.launch(null).run();
			List<String> requests = new ArrayList<String>();
			// One recorded request can carry several actions, so all of them are flattened into
			// one list before the membership checks.
			for (wa.stub.server.WAStubServer.Recorded r : host.server().getRequests()) {
				requests.addAll(r.actions());
			}
			assertTrue(requests.toString(), requests.contains("WA00049/getGroupOrgParameter")
					&& requests.contains("WA00049/getBadge") && requests.contains("WA00051/getNC63TaskList"));

			// tabs: home plus the tabbar entries, the badge on the messages tab
			List<String> tabs = StartHost.texts(board.findViewById(R.id.btns_container), new ArrayList<String>());
			// The list is in the order the container's texts are collected, so the badge's 3 sits
			// between the first two tab labels.
			assertEquals("[首页, 3, 消息, 订单, 拜访, 新拜访, 提醒, 设置]", tabs.toString());

			// grid badge and data zone, whose task opens its detail
			View home = board.findViewById(R.id.frag_container);
			assertTrue(StartHost.texts(home, new ArrayList<String>()).contains("120"));
			RecyclerView zone = (RecyclerView) home.findViewById(R.id.datazone_list);
			// Touching the data zone's first child opens the task detail, which host.run() then
			// returns as the top activity.
			StartHost.touch(zone, zone.getChildAt(0));
			assertEquals("V63TaskDetailActivity", host.run().getClass().getSimpleName());
			back(host);

			// each home entry opens its screen
			Map<String, String> routes = new LinkedHashMap<String, String>();
			for (String code : new String[] { "CA330002", "CA210002", "CA330200", "CA010008", "CA213000", "CA402000", "CA341010" }) {
				routes.put(code, "MajorObjectListActivity");
			}
			routes.put("CA211010", "BOObjectListActivity");
			routes.put("CA340011", "EventListActivity");
			routes.put("M02", "LocalAttchmentActivity");
			routes.put("M04", "ActionTrackActivity");
			routes.put("M05", "SurroundActivity");
			routes.put("M07", "InvListActivity");
			routes.put("M08", "MiniEmailListActivity");
			routes.put("M10", "V63TaskListGroupActivity");
			routes.put("M16", "PhoneBookListActivity");
			routes.put("CA330215", "CustomerMapActivity");
			routes.put("CA342006", "VisitTrackActivity");
			routes.put("CA102020", "MarketingCamListActivity");
			routes.put("AVA001", "AvaliableTermActivity");
			routes.put("M19", "Html5Activity");          // h5+ address
			routes.put("M20", "WAWebViewActivity");      // web address
			routes.put("CA350001", "MajorObjectListActivity"); // no screen of its own: the custom form list
			for (Map.Entry<String, String> route : routes.entrySet()) {
				assertEquals(route.getKey(), route.getValue(), host.tap(route.getKey()).getClass().getSimpleName());
				back(host);
			}

			// the back key on the board asks before leaving: cancelled, the board stays
			host.back();
			assertTrue(StartHost.texts(board.getWindow().getDecorView(), new ArrayList<String>()).contains(board.getString(R.string.is_eixt)));
			// tapText returning the board itself shows that cancelling leaves the board on top.
			assertEquals(board, host.tapText(board.getString(R.string.cancel)));
			assertFalse(StartHost.texts(board.getWindow().getDecorView(), new ArrayList<String>()).contains(board.getString(R.string.is_eixt)));
		} finally {
			host.stop();
		}
	}

	/** The user's back key until the main board shows again. */
	private static void back(StartHost host) {
		// Presses back at most three times and stops as soon as the board is on top. If three
		// presses were not enough, the check after the loop reports the activity that is on top.
		for (int i = 0; i < 3 && !(host.top() instanceof MainBoardActivity); i++) {
			host.back();
		}
		assertTrue(String.valueOf(host.top()), host.top() instanceof MainBoardActivity);
	}
}
