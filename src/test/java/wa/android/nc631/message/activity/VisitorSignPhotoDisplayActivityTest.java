package wa.android.nc631.message.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;
import wa.stub.server.WAStubServer;

/** Visit sign-in photos: a done sign-in's photo of an intranet file server, fetched and shown on its page. */
@RunWith(StartHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VisitorSignPhotoDisplayActivityTest {

	@Test
	public void aSignInPhotoOfAnIntranetFileServerIsFetchedAndShownOnItsPage() throws Exception {
		StartHost host = new StartHost(new File("target/sign-photo"));
		try {
			// the organisation keeps its files on an intranet server
			JSONObject org = StartHost.orgParameters("fileserver", "intranet", "extranet", ""); // and no OSS for sign-in photos
			host.server().putAnswer("WA00049", "getGroupOrgParameter", org);
			host.launch(null).run();

			// the visit tab's second visit, signed in already: its sign-in record
			host.tap("CA34");
			host.tapText("物美超市");
			Activity detail = host.tapText("签到");

			// its second photo opens the viewer on that page
			host.server().clearRequests();
			Activity viewer = host.tap(detail.findViewById(R.id.image_photo1));
			assertEquals(VisitorSignPhotoDisplayActivity.class, viewer.getClass());
			ViewPager pager = (ViewPager) viewer.findViewById(R.id.view_pager);
			assertEquals(1, pager.getCurrentItem());
			assertEquals("2/2", ((TextView) viewer.findViewById(R.id.titlepanel_title)).getText().toString());
			StringBuilder sent = new StringBuilder();
			for (WAStubServer.Recorded r : host.server().getRequests()) {
				if (r.actions().contains("WA00049/getPictureByURL")) {
					sent.append(r.body);
				}
			}
			assertTrue(sent.toString(), sent.indexOf("att2.jpg") >= 0 && sent.indexOf("att1.jpg") < 0);
			ImageView shown = (ImageView) pager.findViewById(1).findViewById(R.id.image_view);
			assertEquals(4, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
		} finally {
			host.stop();
		}
	}
}
