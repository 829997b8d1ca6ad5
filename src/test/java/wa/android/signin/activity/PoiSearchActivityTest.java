/*
 * Checks the place search opened from the map button beside a customer application's address
 * field. Each test first sets the places and the device position through StartHost.places and the
 * `amap.location` property. It then opens a new application from 客户申请, taps the button found
 * beside 申请地址, picks places by tip and by row, and confirms. It finally checks that the form's
 * address, latitude and longitude fields were filled. `noDevicePosition` clears both properties
 * after every test.
 */
package wa.android.signin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;

/**
 * Place search: the map button of a customer application form's address (home entry XLXCA330320)
 * opens the place search; the place chosen there fills the address and its position.
 */
@RunWith(StartHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PoiSearchActivityTest {

	@After
	public void noDevicePosition() {
		// Clears the position and places properties so that no later test inherits them.
		System.clearProperty("amap.location");
		System.clearProperty("amap.places");
	}

	/** The text field shown in the form's row of that name. */
	private static EditText field(View v, String name) {
		// Starts at the label and climbs one parent at a time; the nearest ancestor that holds an
		// EditText gives the field. An AssertionError is thrown if the root is passed without
		// finding one.
		View label = StartHost.findText(v, name);
		for (View row = label; row != null; row = row.getParent() instanceof View ? (View) row.getParent() : null) {
			EditText edit = StartHost.find(row, EditText.class);
			if (edit != null) {
				return edit;
			}
		}
		throw new AssertionError("no field " + name);
	}

	/** The image button shown beside a form row's text field (the map button of the address). */
	private static ImageView button(View row) {
		// Climbs from the field the same way, collecting each ancestor's subtree. The first shown
		// ImageView with a click listener in the nearest such subtree is returned.
		for (View p = row; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
			List<View> all = new ArrayList<View>();
			collect(p, all);
			for (View v : all) {
				if (v instanceof ImageView && v.hasOnClickListeners() && StartHost.shown(v)) {
					return (ImageView) v;
				}
			}
		}
		throw new AssertionError("no button beside the field");
	}

	private static void collect(View v, List<View> into) {
		// Adds the view itself before its children, so the result is in pre-order.
		into.add(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			collect(((ViewGroup) v).getChildAt(i), into);
		}
	}

	@Test
	public void aPlaceChosenOnTheMapBecomesTheAddressOfACustomerApplication() throws Exception {
		// Each line is one place; in the asserts below, a place's second and third fields come
		// back as latitude and longitude.
		StartHost.places("华联超市|39.9825|116.3107|中关村大街1号|北京市|110108|购物服务\n"
				+ "中关村广场|39.9830|116.3110|中关村大街2号|北京市|110108|商务住宅\n"
				+ "王府井百货|39.9149|116.4108|王府井大街255号|北京市|110101|购物服务\n");
		System.setProperty("amap.location", "39.9823,116.3105,北京市海淀区中关村大街1号");
		StartHost host = new StartHost(new File("target/place-search"));
		try {
			host.launch(null).run();
			// The 客户申请 entry is tapped directly when the top screen shows it, and otherwise only
			// after `host.more()`.
			if (StartHost.findText(host.top().getWindow().getDecorView(), "客户申请") == null) {
				host.more();
			}
			Activity list = host.tapText("客户申请");
			Activity form = host.tap(list.findViewById(R.id.titlepanel_rightBtn));
			EditText address = field(form.getWindow().getDecorView(), "申请地址");

			// the map button beside the address: the places around the device's position
			Activity search = host.tap(button(address));
			assertEquals(PoiSearchActivity.class, search.getClass());
			// Before any search, only places near the set position are listed, so 王府井百货 is absent.
			assertTrue(StartHost.findText(search.findViewById(R.id.poi2), "王府井百货") == null);
			// a search: the tip of the words typed, tapped, lists the places around it
			host.type(search.findViewById(com.galnovex.utils.R.id.staffsearch_editText), "王府井");
			host.tapText("王府井百货");
			// Touching the row in the poi2 list picks that place, and `host.run()` lets the pick
			// settle before it is confirmed.
			StartHost.touch((ListView) search.findViewById(R.id.poi2), "王府井百货");
			host.run();
			host.tapText(search.getString(com.galnovex.utils.R.string.sure));
			assertEquals(form, host.top());
			// Picked by its row, the place's name fills the address, and its latitude and
			// longitude fill their own fields.
			assertEquals("王府井百货", address.getText().toString());
			assertEquals("39.9149", field(form.getWindow().getDecorView(), "纬度").getText().toString());
			assertEquals("116.4108", field(form.getWindow().getDecorView(), "经度").getText().toString());
		} finally {
			host.stop();
		}
	}

	@Test
	public void aTipPickedAfterANearbyRowConfirmsTheTipsAddressRow() throws Exception {
		StartHost.places("华联超市|39.9825|116.3107|中关村大街1号|北京市|110108|购物服务\n"
				+ "中关村广场|39.9830|116.3110|中关村大街2号|北京市|110108|商务住宅\n"
				+ "王府井百货|39.9149|116.4108|王府井大街255号|北京市|110101|购物服务\n");
		System.setProperty("amap.location", "39.9823,116.3105,北京市海淀区中关村大街1号");
		StartHost host = new StartHost(new File("target/place-search-rows"));
		try {
			host.launch(null).run();
			if (StartHost.findText(host.top().getWindow().getDecorView(), "客户申请") == null) {
				host.more();
			}
			Activity form = host.tap(host.tapText("客户申请").findViewById(R.id.titlepanel_rightBtn));
			EditText address = field(form.getWindow().getDecorView(), "申请地址");
			Activity search = host.tap(button(address));
			// the last nearby row is picked, then a tip rebuilds the list with fewer rows: its address row is the one checked
			StartHost.touch((ListView) search.findViewById(R.id.poi2), "中关村广场");
			host.run();
			host.type(search.findViewById(com.galnovex.utils.R.id.staffsearch_editText), "王府井");
			host.tapText("王府井百货");
			host.tapText(search.getString(com.galnovex.utils.R.string.sure));
			assertEquals(form, host.top());
			// Here the address gets the tip's street address, 王府井大街255号, and not the place name
			// that the first test expects.
			assertEquals("王府井大街255号", address.getText().toString());
			assertEquals("39.9149", field(form.getWindow().getDecorView(), "纬度").getText().toString());
		} finally {
			host.stop();
		}
	}
}
