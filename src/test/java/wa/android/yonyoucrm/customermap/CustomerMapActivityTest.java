/*
 * Robolectric tests of the customer map entry CA330215, with the device's place supplied through
 * the amap.location system property. The property is set before launch and cleared in finally,
 * since system properties last for the whole JVM. The map loads its filter groups and its
 * customers, shown as markers in the AMapFragment; the filter and search panels each send a new
 * query, and a marker's panel leads to the list of customers found and to a detail. Requests are
 * read from a count taken before each action, and the sent helper gathers the map's actions in
 * sorted order so their send order does not matter.
 */
package wa.android.yonyoucrm.customermap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import wa.android.crm.map.AMapFragment;
import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;
import wa.stub.server.WAStubServer;

/**
 * Customer map (CA330215): customers around the device's place as markers, the filter groups,
 * a filtered and a searched query, the list of the customers found and a customer's detail from it.
 */
@RunWith(StartHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomerMapActivityTest {

	@Test
	public void customersAroundAreMarkedFilteredSearchedAndListed() throws Exception {
		// Latitude, longitude and an address, separated by commas.
		System.setProperty("amap.location", "39.9800,116.3100,北京市海淀区中关村");
		StartHost host = new StartHost(new File("target/customermap-test"));
		try {
			host.launch(null).run();
			Activity map = host.tap("CA330215");
			assertEquals("CustomerMapActivity", map.getClass().getSimpleName());
			// Counted from request 0, so these are the first requests the map sends.
			assertEquals("[WA00049/getCustomerMapFilterList, WA00049/getCustomerMapList]", sent(host, 0).toString()); // sent together, in either order
			AMapFragment fragment = (AMapFragment) map.getFragmentManager().findFragmentById(R.id.cus_map_container);
			// The stub's customer list gives three markers on screen.
			assertEquals(3, fragment.getaMap().getMapScreenMarkers().size());

			// filters: the server's two groups, the distance group and the free radius
			ViewGroup groups = (ViewGroup) map.findViewById(R.id.cus_map_filter_container);
			assertEquals(4, groups.getChildCount());
			// The title bar's right button opens the filter panel before its rows are touched.
			host.tap(map.findViewById(R.id.titlepanel_rightBtn));
			StartHost.touch((RecyclerView) groups.getChildAt(0).findViewById(R.id.cus_map_filter_item), "便利店");
			// settle lets the selection finish before confirm reads it.
			host.settle();
			int before = host.server().getRequests().size();
			host.tap(map.findViewById(R.id.screeningConfirm));
			// The first request after confirm is the filtered query; its body must carry the group
			// and the chosen code.
			String body = host.server().getRequests().get(before).body;
			assertTrue(body, body.contains("customertype") && body.contains("CVS"));

			// search by customer name
			host.tap(map.findViewById(R.id.titlepanel_xbtn)); // the search panel
			EditText name = (EditText) map.findViewById(R.id.cus_map_cus_input);
			assertTrue(StartHost.shown(name));
			host.type(name, "华联");
			before = host.server().getRequests().size();
			// The search icon sends the query with the typed name.
			host.tap(map.findViewById(R.id.cus_map_search_icon));
			body = host.server().getRequests().get(before).body;
			assertTrue(body, body.contains("华联"));

			// a marker tapped on the map shows its customer's panel; its list of the customers found, one of which
			// fills the panel and opens its detail
			fragment.getaMap().performMarkerClick(fragment.getaMap().getMapScreenMarkers().get(0)); // the map draws no marker to touch
			host.settle();
			host.tap(map.findViewById(R.id.cus_map_more_info));
			DialogFragment list = (DialogFragment) map.getFragmentManager().findFragmentByTag("bottom_cus_list");
			// The dialog's view is itself the RecyclerView of rows.
			RecyclerView rows = (RecyclerView) list.getView();
			List<String> shown = StartHost.texts(rows, new ArrayList<String>());
			assertTrue(shown.toString(), shown.contains("华联超市") && shown.contains("物美超市") && shown.contains("海淀便利店"));
			StartHost.touch(rows, "物美超市");
			host.settle();
			// The customer panel now shows the row that was chosen.
			assertEquals("物美超市", ((TextView) StartHost.findText(map.findViewById(R.id.cus_map_info), "物美超市")).getText().toString());
			before = host.server().getRequests().size();
			// Tapping the panel opens that customer's detail, whose first request names C002.
			Activity detail = host.tap(map.findViewById(R.id.cus_map_info));
			assertEquals("CustomerDetailActivity", detail.getClass().getSimpleName());
			body = host.server().getRequests().get(before).body;
			assertTrue(body, body.contains("C002"));
		} finally {
			// Cleared even when an assertion fails, so the place does not carry into other tests.
			System.clearProperty("amap.location");
			host.stop();
		}
	}

	@Test
	public void aClearedRadiusFallsBackToTheChosenDistance() throws Exception {
		System.setProperty("amap.location", "39.9800,116.3100,北京市海淀区中关村");
		StartHost host = new StartHost(new File("target/customermap-radius-test"));
		try {
			host.launch(null).run();
			Activity map = host.tap("CA330215");
			ViewGroup groups = (ViewGroup) map.findViewById(R.id.cus_map_filter_container);
			host.tap(map.findViewById(R.id.titlepanel_rightBtn));
			// Group 2 is the distance group; 4km is chosen there.
			StartHost.touch((RecyclerView) groups.getChildAt(2).findViewById(R.id.cus_map_filter_item), "4km");
			host.settle();
			// Group 3 holds the free radius box.
			EditText radius = (EditText) groups.getChildAt(3).findViewById(R.id.cus_map_filter_input_num);
			host.type(radius, "5");
			host.type(radius, ""); // typed, then deleted
			int before = host.server().getRequests().size();
			host.tap(map.findViewById(R.id.screeningConfirm));
			String body = host.server().getRequests().get(before).body;
			// With the box emptied again, roundsize is 4, the number of the chosen 4km, so an
			// empty box does not count as a radius.
			assertTrue(body, body.contains("{\"id\":\"roundsize\",\"value\":\"4\"}"));
		} finally {
			System.clearProperty("amap.location");
			host.stop();
		}
	}

	@Test
	public void aCustomerWithoutPlaceIsListed() throws Exception {
		System.setProperty("amap.location", "39.9800,116.3100,北京市海淀区中关村");
		StartHost host = new StartHost(new File("target/customermap-noplace-test"));
		try {
			// no shipped answer has a customer without a location
			host.server().putAnswer("WA00049", "getCustomerMapList", new JSONObject("{\"struct\": ["
					+ "{\"id\": \"C001\", \"name\": \"华联超市\", \"type\": \"连锁商超\", \"typecode\": \"01\", \"location\": "
					+ "{\"jlongitude\": \"116.3105\", \"wlatitude\": \"39.9823\", \"address\": \"北京市海淀区中关村大街1号\"}},"
					+ "{\"id\": \"C009\", \"name\": \"新开门店\", \"type\": \"便利店\", \"typecode\": \"02\"}]}"));
			host.launch(null).run();
			Activity map = host.tap("CA330215");
			AMapFragment fragment = (AMapFragment) map.getFragmentManager().findFragmentById(R.id.cus_map_container);
			// The marker at index 0 leads to the list, which must still hold the customer without
			// a place.
			fragment.getaMap().performMarkerClick(fragment.getaMap().getMapScreenMarkers().get(0));
			host.settle();
			host.tap(map.findViewById(R.id.cus_map_more_info));
			DialogFragment list = (DialogFragment) map.getFragmentManager().findFragmentByTag("bottom_cus_list");
			List<String> shown = StartHost.texts(list.getView(), new ArrayList<String>());
			assertTrue(shown.toString(), shown.contains("华联超市") && shown.contains("新开门店"));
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
}
