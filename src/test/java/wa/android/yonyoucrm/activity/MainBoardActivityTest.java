package wa.android.yonyoucrm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovex.ossmanager.aliyun.AliyunConfiguration;
import com.galnovex.ossmanager.common.OSSProviderFactory;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

import wa.android.common.utils.PreferencesUtil;
import wa.android.libs.commonform.data.FuncVO;
import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.fragment.MessageGroupFragment;
import wa.android.yonyoucrm.fragment.NewVisitFragment;
import wa.android.yonyoucrm.fragment.NotificationFragment;
import wa.android.yonyoucrm.fragment.SalesOrderFragment;
import wa.android.yonyoucrm.fragment.SettingsFragment;
import wa.android.yonyoucrm.fragment.VisitFragment;

/**
 * Job 1 (main board): the bottom tabs from the login's function list, the home grid with its badges
 * and data zone, the org parameters with the OSS set-up, and each home-grid code opening its screen.
 */
@RunWith(StartHost.Runner.class)
public class MainBoardActivityTest {

	@Test
	public void boardShowsTabsGridBadgesDataZoneAndRoutesEachCode() throws Exception {
		Field provider = OSSProviderFactory.class.getDeclaredField("provider");
		provider.setAccessible(true);
		provider.set(null, null);
		StartHost host = new StartHost(new File("target/mainboard-test"));
		try {
			FragmentActivity board = (FragmentActivity) host.launch(null).run();
			List<String> requests = new ArrayList<String>();
			for (wa.stub.server.WAStubServer.Recorded r : host.server().getRequests()) {
				requests.addAll(r.actions());
			}
			assertTrue(requests.toString(), requests.contains("WA00049/getGroupOrgParameter")
					&& requests.contains("WA00049/getBadge") && requests.contains("WA00051/getNC63TaskList"));

			// org parameters kept, OSS provider made from the aliyun keys
			assertEquals("500", PreferencesUtil.readPreference(board, "signinrange"));
			AliyunConfiguration oss = (AliyunConfiguration) OSSProviderFactory.getProvider(board).getConfig();
			assertEquals("crm", oss.getBucketName());
			assertEquals(host.oss.getEndpoint(), oss.getEndpoint()); // the OSS stand-in of the run

			// tabs: home plus the tabbar entries, badge on the messages tab
			LinearLayout tabs = (LinearLayout) board.findViewById(R.id.btns_container);
			List<String> names = new ArrayList<String>();
			for (int i = 0; i < tabs.getChildCount(); i++) {
				names.add(((TextView) tabs.getChildAt(i).findViewById(R.id.textview)).getText().toString());
			}
			assertEquals("[首页, 消息, 订单, 拜访, 新拜访, 提醒, 设置]", names.toString());
			assertTrue(StartHost.texts(tabs.getChildAt(1), new ArrayList<String>()).contains("3"));
			String[] codes = { "M01", "M06", "CA34", "CA34-651", "M011", "M03" };
			Class<?>[] kinds = { NotificationFragment.class, SalesOrderFragment.class, VisitFragment.class, NewVisitFragment.class, MessageGroupFragment.class, SettingsFragment.class };
			for (int i = 0; i < codes.length; i++) {
				tabs.getChildAt(i + 1).performClick();
				host.settle();
				assertEquals(codes[i], kinds[i], board.getSupportFragmentManager().findFragmentByTag(codes[i]).getClass());
			}
			tabs.getChildAt(0).performClick();
			host.settle();

			// grid badge and data zone
			View home = board.getSupportFragmentManager().findFragmentByTag("homepage").getView();
			assertTrue(StartHost.texts(home, new ArrayList<String>()).contains("120"));
			RecyclerView zone = (RecyclerView) home.findViewById(R.id.datazone_list);
			int tasks = zone.getAdapter().getItemCount(); // at most 5, "more" shown at 5
			assertTrue(tasks > 0 && tasks <= 5);
			assertEquals(tasks == 5 ? View.VISIBLE : View.GONE, home.findViewById(R.id.more_task).getVisibility());
			tapRow(zone);
			assertEquals("V63TaskDetailActivity", host.run().getClass().getSimpleName());
			back(host);

			// each home code starts its screen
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
			host.more();
			GridView grid = (GridView) home.findViewById(R.id.grid);
			for (Map.Entry<String, String> route : routes.entrySet()) {
				int pos = 0;
				while (!route.getKey().equals(((FuncVO) grid.getAdapter().getItem(pos)).getCode())) {
					pos++;
				}
				grid.performItemClick(grid.getChildAt(pos), pos, 0);
				Intent next = shadowOf(board.getApplication()).getNextStartedActivity();
				assertEquals(route.getKey(), route.getValue(), next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
			}
		} finally {
			host.stop();
		}
	}

	private static void back(StartHost host) {
		while (!(host.top() instanceof MainBoardActivity)) {
			host.top().finish();
			host.settle();
		}
	}

	/** A finger's tap on the first row of a list. */
	private static void tapRow(RecyclerView list) {
		View row = list.getChildAt(0);
		StartHost.touch(list, row);
	}
}
