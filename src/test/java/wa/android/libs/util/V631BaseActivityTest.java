/*
 * Sets the amap.location property to a latitude, longitude, address and city, then opens the
 * CA340011 function from the main board. It checks that the static GPS record of
 * `V631BaseActivity` then holds that latitude and longitude. `tearDown` clears the property so
 * later tests get no location.
 */
package wa.android.libs.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import wa.android.start.StartHost;

/**
 * Location: a screen on the location base (the schedule of the home grid) keeps the shared
 * GPS record, which the forms send with their saves, from the (stand-in) location while it is in
 * front.
 */
@RunWith(StartHost.Runner.class)
public class V631BaseActivityTest {

	@After
	public void tearDown() {
		System.clearProperty("amap.location");
	}

	@Test
	public void screenInFrontKeepsTheGpsRecordOfTheLocation() throws Exception {
		System.setProperty("amap.location", "39.9087,116.3975,北京市东城区东长安街,北京市");
		StartHost host = new StartHost(new File("target/libs-location"));
		try {
			host.launch(null).run();
			assertTrue(host.tap("CA340011") instanceof V631BaseActivity);
			// The record keeps coordinates as strings; they are parsed and compared within 1e-9,
			// so formatting such as trailing zeros does not matter.
			assertEquals(39.9087, Double.parseDouble(V631BaseActivity.getGpsInfo().getWlatitude()), 1e-9);
			assertEquals(116.3975, Double.parseDouble(V631BaseActivity.getGpsInfo().getJlongitude()), 1e-9);
		} finally {
			host.stop();
		}
	}
}
