package wa.android.libs.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import wa.android.common.CoreTestApp;

/**
 * Job 9 (location): a screen on the location base keeps the shared GPS record from the (stand-in)
 * location while it is in front.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApp.class)
public class V631BaseActivityTest {

	@After
	public void tearDown() {
		System.clearProperty("amap.location");
	}

	@Test
	public void frontScreenKeepsTheGpsRecordOfTheLocation() {
		System.setProperty("amap.location", "39.9087,116.3975,北京市东城区东长安街,北京市");
		Robolectric.buildActivity(V631BaseActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(39.9087, Double.parseDouble(V631BaseActivity.getGpsInfo().getWlatitude()), 1e-9);
		assertEquals(116.3975, Double.parseDouble(V631BaseActivity.getGpsInfo().getJlongitude()), 1e-9);
	}
}
