package wa.android.yonyoucrm.customermap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

import wa.android.crm.map.AMapFragment;
import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;
import wa.stub.server.WAStubServer;

/**
 * Job 8 (customer map, CA330215): customers around the device's place as markers, the filter groups,
 * a filtered and a searched query, the list of the customers found and a customer's detail from it.
 */
@RunWith(StartHost.Runner.class)
public class CustomerMapActivityTest {

	@Test
	public void customersAroundAreMarkedFilteredSearchedAndListed() throws Exception {
		System.setProperty("amap.location", "39.9800,116.3100,北京市海淀区中关村");
		StartHost host = new StartHost(new File("target/customermap-test"));
		try {
			host.launch(null).run();
			Activity map = host.tap("CA330215");
			assertEquals("CustomerMapActivity", map.getClass().getSimpleName());
			assertEquals("[WA00049/getCustomerMapFilterList, WA00049/getCustomerMapList]", sent(host, 0).toString()); // sent together, in either order
			AMapFragment fragment = (AMapFragment) map.getFragmentManager().findFragmentById(R.id.cus_map_container);
			assertEquals(3, fragment.getaMap().getMapScreenMarkers().size());

			// filters: the server's two groups, the distance group and the free radius
			ViewGroup groups = (ViewGroup) map.findViewById(R.id.cus_map_filter_container);
			assertEquals(4, groups.getChildCount());
			map.findViewById(R.id.titlepanel_rightBtn).performClick();
			host.settle(); // butterknife takes the next click once the looper ran
			tapRow((RecyclerView) groups.getChildAt(0).findViewById(R.id.cus_map_filter_item), 1);
			int before = host.server().getRequests().size();
			map.findViewById(R.id.screeningConfirm).performClick();
			host.settle();
			String body = host.server().getRequests().get(before).body;
			assertTrue(body, body.contains("customertype") && body.contains("CVS"));

			// search by customer name
			((EditText) map.findViewById(R.id.cus_map_cus_input)).setText("华联");
			before = host.server().getRequests().size();
			map.findViewById(R.id.cus_map_search_icon).performClick();
			host.settle();
			body = host.server().getRequests().get(before).body;
			assertTrue(body, body.contains("华联"));

			// the list of customers found; one of them fills the info panel and opens its detail
			map.findViewById(R.id.cus_map_more_info).performClick();
			host.settle();
			DialogFragment list = (DialogFragment) map.getFragmentManager().findFragmentByTag("bottom_cus_list");
			RecyclerView rows = (RecyclerView) list.getView();
			assertEquals(3, rows.getAdapter().getItemCount());
			tapRow(rows, 1);
			host.settle();
			assertEquals("物美超市", ((TextView) map.findViewById(R.id.cus_map_name)).getText().toString());
			map.findViewById(R.id.cus_map_info).performClick();
			Intent detail = shadowOf(map.getApplication()).getNextStartedActivity();
			assertEquals("wa.android.crm.customer.activity.CustomerDetailActivity", detail.getComponent().getClassName());
			assertEquals("C002", detail.getStringExtra("id"));
		} finally {
			System.clearProperty("amap.location");
			host.stop();
		}
	}

	/** The actions of the requests sent from the one numbered "from" on. */
	private static List<String> sent(StartHost host, int from) {
		List<String> actions = new ArrayList<String>();
		List<WAStubServer.Recorded> all = host.server().getRequests();
		for (WAStubServer.Recorded r : all.subList(from, all.size())) {
			for (String a : r.actions()) {
				if (a.contains("CustomerMap")) {
					actions.add(a);
				}
			}
		}
		java.util.Collections.sort(actions);
		return actions;
	}

	/** A finger's tap on a row of a list. */
	static void tapRow(RecyclerView list, int row) {
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
		list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
		View child = list.getChildAt(row);
		StartHost.touch(list, child);
	}
}
