package wa.android.signin.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import wa.android.common.CoreTestApp;
import wa.android.common.CoreTests;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.YonyouTests;
import wa.stub.server.WAStubServer;
import wa.android.yonyoucrm.vo.GpsInfoVO;

@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApp.class)
public class SignInActivityTest {

	private static SignInActivity start(String itemtype) {
		GpsInfoVO visit = new GpsInfoVO();
		visit.setAddress("客户地址");
		visit.setJlongitude("116.3");
		visit.setWlatitude("39.9");
		List<GpsInfoVO> gps = new ArrayList<GpsInfoVO>();
		gps.add(visit);
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.putExtra("itemtype", itemtype);
		intent.putExtra("eventid", "e1");
		intent.putExtra("customerid", "c1");
		intent.putExtra("name", "某客户");
		intent.putExtra("gpsinfo", (Serializable) gps);
		intent.putExtra("position", 3);
		intent.putExtra("clickposition", 1);
		FunInfoVO funinfo = new FunInfoVO();
		funinfo.setFuncode("M17");
		intent.putExtra("funinfo", funinfo);
		intent.setClassName("wa.android.yonyoucrm", SignInActivity.class.getName());
		return Robolectric.buildActivity(SignInActivity.class, intent).setup().get();
	}

	@Test
	public void aChosenPlaceAndTheTakenPhotosGoWithTheSignOut() throws Exception {
		System.clearProperty("amap.location");
		SignInActivity activity = start("Signout");
		assertEquals(activity.getString(R.string.signout),
				((TextView) activity.findViewById(R.id.titlepanel_title)).getText().toString());
		TextView address = (TextView) activity.findViewById(R.id.signin_address);
		// without a fix the visit's address stands
		assertEquals("客户地址", address.getText().toString());

		// the address opens the nearby places; the one chosen there becomes the place
		address.performClick();
		Intent poi = shadowOf(activity).getNextStartedActivity();
		assertEquals(PoiActivity.class.getName(), poi.getComponent().getClassName());
		Intent chosen = new Intent();
		chosen.putExtra("Pos", 1);
		chosen.putExtra("POITittle", new String[] { "A", "B大厦" });
		chosen.putExtra("POISnippet", new String[] { "a路", "b路1号" });
		shadowOf(activity).receiveResult(poi, Activity.RESULT_OK, chosen);
		assertEquals("B大厦 b路1号", address.getText().toString());

		// a photo taken with the camera shows; PicActivity can delete it again
		activity.findViewById(R.id.signin_addpic).performClick();
		Intent camera = shadowOf(activity).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		android.net.Uri target = (android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals(SignInActivity.PHOTO_AUTHORITY, target.getAuthority());
		File photo = new File(new File(Environment.getExternalStorageDirectory(), "signin"), target.getLastPathSegment());
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
		out.close();
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent());
		LinearLayout pics = (LinearLayout) activity.findViewById(R.id.signin_pics);
		assertEquals(1, pics.getChildCount());

		pics.getChildAt(0).performClick();
		Intent viewer = shadowOf(activity).getNextStartedActivity();
		assertEquals(PicActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals(1, viewer.getIntExtra("currentpos", 0));
		Intent deleted = new Intent();
		deleted.putExtra("posDelete", 0);
		shadowOf(activity).receiveResult(viewer, Activity.RESULT_OK, deleted);
		assertEquals(0, pics.getChildCount());
		assertEquals(true, photo.getPath().startsWith(Environment.getExternalStorageDirectory().getPath()));
	}

	@Test
	public void theDevicesPositionReplacesTheVisitsAddress() {
		System.setProperty("amap.location", "39.91,116.40,北京市东城区某路1号");
		try {
			SignInActivity activity = start("Signin");
			org.robolectric.shadows.ShadowLooper.idleMainLooper();
			assertEquals(activity.getString(R.string.signin),
					((TextView) activity.findViewById(R.id.titlepanel_title)).getText().toString());
			assertEquals("北京市东城区某路1号",
					((TextView) activity.findViewById(R.id.signin_address)).getText().toString());
		} finally {
			System.clearProperty("amap.location");
		}
	}

	@Test
	public void aSignInIsSentWithItsPlaceAndTheVisitTakesItsNewStatus() throws Exception {
		System.setProperty("amap.location", "39.91,116.40,北京市东城区某路1号");
		WAStubServer server = CoreTests.startServer();
		try {
			server.putAnswer("WA00049", "submitLocation",
					new JSONObject("{\"struct\":[{\"submitlocation\":{\"visitstatus\":\"2\"}}]}"));
			YonyouTests.login(server);
			final SignInActivity activity = start("Signin");
			org.robolectric.shadows.ShadowLooper.idleMainLooper();
			server.clearRequests();
			activity.findViewById(R.id.titlepanel_rightText).performClick();
			CoreTests.waitFor(() -> activity.isFinishing());

			assertEquals("[WA00049/submitLocation]", server.getRequests().get(0).actions().toString());
			String sent = server.getRequests().get(0).body;
			assertEquals(true, sent.contains("e1") && sent.contains("北京市东城区某路1号"));
			assertEquals(SignInActivity.UPDATE_TASK_STATE, shadowOf(activity).getResultCode());
			Intent result = shadowOf(activity).getResultIntent();
			assertEquals("2", result.getStringExtra("state"));
			assertEquals("Signin", result.getStringExtra("type"));
			assertEquals(3, result.getIntExtra("position", -1));
			assertEquals(1, result.getIntExtra("clickposition", -1));
		} finally {
			server.stop();
			System.clearProperty("amap.location");
		}
	}
}
