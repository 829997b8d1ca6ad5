/*
 * Drives the sign-in screen end to end on a StartHost: it launches the app, lets the scripted
 * login run, opens the board's CA34 entry, then a visit's work item, submits, and checks the
 * request the stub server recorded. The device position and the nearby places come from the system
 * properties amap.location and amap.places. The @After method clears both, so one test's position
 * never reaches the next. Photos are faked: the test writes a small JPEG where the camera intent's
 * output URI points, then delivers RESULT_OK to the screen.
 */
package wa.android.signin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;
import wa.stub.server.WAStubServer;

/** Visit sign-in and sign-out from the visit tab's work items (place, nearby places, photos). */
@RunWith(StartHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignInActivityTest {

	/**
	 * Runs after each test, pass or fail, because system properties are JVM-wide and would
	 * otherwise give a later test this test's position and places.
	 */
	@After
	public void noDevicePosition() {
		System.clearProperty("amap.location");
		System.clearProperty("amap.places");
	}

	/** Opens a work item of a visit on the visit tab: the visit's row, then the item under it. */
	private static Activity workItem(StartHost host, String visit, String item) {
		// Tapping the visit row is what brings its work items into view, so the second tapText can
		// find the item; the activity returned is whatever run() leaves on top.
		host.tapText(visit);
		return host.tapText(item);
	}

	/** The add button asks the camera (not on this device), which writes a picture where the screen asked it to. */
	private static void takePhoto(StartHost host, SignInActivity screen) throws Exception {
		host.tap(screen.findViewById(R.id.signin_addpic));
		// elsewhere() appends oldest first, so the last entry is the capture intent this tap just
		// produced; StartHost records it and never opens it.
		Intent camera = host.elsewhere().get(host.elsewhere().size() - 1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		android.net.Uri target = (android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals(SignInActivity.PHOTO_AUTHORITY, target.getAuthority());
		// Writes a 4x4 JPEG at signin/<last path segment> under external storage, as a camera
		// would fill the output URI it was given.
		File photo = new File(new File(Environment.getExternalStorageDirectory(), "signin"), target.getLastPathSegment());
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		out.close();
		Thread.sleep(2); // the next photo gets another name
		// An empty result intent with RESULT_OK is what a camera that wrote to EXTRA_OUTPUT
		// returns; run() then lets the screen pick the file up.
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
		host.run();
	}

	@Test
	public void aSignInGoesWithTheDevicesPlaceAndReturnsToTheVisitTab() throws Exception {
		// The property holds latitude, longitude and address, comma-separated.
		System.setProperty("amap.location", "39.91,116.40,北京市东城区某路1号");
		StartHost host = new StartHost(new File("target/sign-in"));
		try {
			host.launch(null).run();
			// Kept so the final check can compare it with the top activity after the submit.
			Activity board = host.tap("CA34");
			SignInActivity signIn = (SignInActivity) workItem(host, "华联超市", "签到");
			assertEquals(signIn.getString(R.string.signin),
					((TextView) signIn.findViewById(R.id.titlepanel_title)).getText().toString());
			// the device's position replaces the visit's address
			assertEquals("北京市东城区某路1号", ((TextView) signIn.findViewById(R.id.signin_address)).getText().toString());

			// Clearing first makes index 0 the submit request rather than anything sent while the
			// screen loaded.
			host.server().clearRequests();
			host.tap(signIn.findViewById(R.id.titlepanel_rightText));
			WAStubServer.Recorded sent = host.server().getRequests().get(0);
			assertEquals("[WA00049/submitLocation]", sent.actions().toString());
			// Both values must be in the body: the EV001 value and the address the device position
			// supplied.
			assertTrue(sent.body, sent.body.contains("EV001") && sent.body.contains("北京市东城区某路1号"));
			// back on the visit tab, which asks for the day's visits again
			assertEquals(board, host.top());
		} finally {
			host.stop();
		}
	}

	@Test
	public void aChosenNearbyPlaceAndTheTakenPhotosGoWithTheSignOut() throws Exception {
		// Two places, one per line, in the pipe-separated format StartHost.places documents; the
		// second is the one chosen below.
		StartHost.places("华联超市|39.9825|116.3107|中关村大街1号|北京市|110108|购物服务\n"
				+ "中关村广场|39.9830|116.3110|中关村大街2号|北京市|110108|商务住宅\n");
		System.setProperty("amap.location", "39.9823,116.3105,北京市海淀区中关村大街1号");
		StartHost host = new StartHost(new File("target/sign-out"));
		try {
			host.launch(null).run();
			host.tap("CA34");
			SignInActivity signOut = (SignInActivity) workItem(host, "物美超市", "签退"); // the second visit, signed in already
			assertEquals(signOut.getString(R.string.signout),
					((TextView) signOut.findViewById(R.id.titlepanel_title)).getText().toString());
			TextView address = (TextView) signOut.findViewById(R.id.signin_address);

			// the address opens the nearby places; the one chosen there becomes the place
			Activity poi = host.tap(address);
			assertEquals(PoiActivity.class, poi.getClass());
			// Choosing a row closes the places screen and writes the place's name and street
			// address into the field, as the next assertion checks.
			host.tapText("中关村广场");
			assertEquals("中关村广场 中关村大街2号", address.getText().toString());

			// two photos taken with the camera show; the viewer deletes the first again
			takePhoto(host, signOut);
			takePhoto(host, signOut);
			LinearLayout pics = (LinearLayout) signOut.findViewById(R.id.signin_pics);
			// One thumbnail per photo taken.
			assertEquals(2, pics.getChildCount());
			Activity viewer = host.tap(pics.getChildAt(0));
			assertEquals(PicActivity.class, viewer.getClass());
			// The title shows position over count, so the viewer opened on the first of the two
			// photos.
			assertEquals("1/2", ((TextView) viewer.findViewById(R.id.titlepanel_title)).getText().toString());
			host.tapText("删除");
			// Deleting in the viewer also removes the thumbnail from the sign-out screen's strip.
			assertEquals(1, pics.getChildCount());

			host.server().clearRequests();
			host.tap(signOut.findViewById(R.id.titlepanel_rightText));
			WAStubServer.Recorded sent = host.server().getRequests().get(0);
			assertEquals("[WA00049/submitSignOut]", sent.actions().toString());
			// The address sent is the chosen place's street address alone, not the
			// name-and-address text shown on screen.
			assertTrue(sent.body, sent.body.contains("EV002") && sent.body.contains("\"address\":\"中关村大街2号\""));
			JSONArray files = null;
			// Walks the request JSON down to the first action's params and keeps the value of the
			// param whose id is filelist.
			JSONArray params = sent.json().getJSONObject("wacomponents").getJSONArray("wacomponent").getJSONObject(0)
					.getJSONObject("actions").getJSONArray("action").getJSONObject(0).getJSONObject("reqparams").getJSONArray("params");
			for (int i = 0; i < params.length(); i++) {
				if ("filelist".equals(params.getJSONObject(i).getString("id"))) {
					files = params.getJSONObject(i).getJSONArray("value");
				}
			}
			// Only the photo that survived the deletion is listed.
			assertEquals(1, files.length());
		} finally {
			host.stop();
		}
	}
}
