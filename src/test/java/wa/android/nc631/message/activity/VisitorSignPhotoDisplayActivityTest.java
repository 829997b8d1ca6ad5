package wa.android.nc631.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

import wa.android.common.CoreTestApp;
import wa.android.common.CoreTests;
import wa.android.common.utils.PreferencesUtil;
import wa.android.libs.commonform.data.FuncVO;
import wa.android.yonyoucrm.activity.VisitorSignDetailActivity;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.YonyouTests;
import wa.stub.server.WAStubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApp.class)
public class VisitorSignPhotoDisplayActivityTest {

	@Test
	public void aSignInPhotoOfAnIntranetFileServerIsFetchedAndShownOnItsPage() throws Exception {
		WAStubServer server = CoreTests.startServer();
		try {
			YonyouTests.login(server);
			// what the main board stores from the organisation's parameters
			PreferencesUtil.writePreference(RuntimeEnvironment.getApplication(), "fileserver", "intranet");
			// the visit tab and its sign-in function, as the function list gives them
			FuncVO signIn = new FuncVO();
			signIn.setCode("CA340011");
			FuncVO visit = new FuncVO();
			visit.setCode("CA34");
			visit.setChildList(new ArrayList<FuncVO>(Arrays.asList(signIn)));
			FuncVO.saveFuncList(new ArrayList<FuncVO>(Arrays.asList(visit)), FuncVO.TYPE_BOTTOM_BAR,
					RuntimeEnvironment.getApplication());
			Intent detailIntent = new Intent(RuntimeEnvironment.getApplication(), VisitorSignDetailActivity.class);
			detailIntent.putExtra("eventid", "EV001");
			detailIntent.putExtra("itemtype", "Signin");
			final VisitorSignDetailActivity detail = Robolectric.buildActivity(VisitorSignDetailActivity.class,
					detailIntent).setup().get();
			CoreTests.waitFor(() -> detail.findViewById(R.id.image_photo1).hasOnClickListeners());
			server.clearRequests();
			shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
			// the second photo opens the viewer
			detail.findViewById(R.id.image_photo1).performClick();
			Intent intent = shadowOf(detail).getNextStartedActivity();
			final VisitorSignPhotoDisplayActivity activity = Robolectric
					.buildActivity(VisitorSignPhotoDisplayActivity.class, intent).setup().get();
			final ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
			CoreTests.waitFor(() -> {
				ImageView shown = (ImageView) pager.findViewById(1).findViewById(R.id.image_view);
				return shown.getDrawable() instanceof BitmapDrawable;
			});
			assertEquals(1, pager.getCurrentItem());
			assertEquals("2/2", ((TextView) activity.findViewById(R.id.titlepanel_title)).getText().toString());
			StringBuilder sent = new StringBuilder();
			for (WAStubServer.Recorded r : server.getRequests()) {
				if (r.actions().contains("WA00049/getPictureByURL")) {
					sent.append(r.body);
				}
			}
			assertTrue(sent.toString(), sent.indexOf("att2.jpg") >= 0 && sent.indexOf("att1.jpg") < 0);
			assertEquals(4, ((BitmapDrawable) ((ImageView) pager.findViewById(1).findViewById(R.id.image_view))
					.getDrawable()).getBitmap().getWidth());
		} finally {
			server.stop();
		}
	}
}
