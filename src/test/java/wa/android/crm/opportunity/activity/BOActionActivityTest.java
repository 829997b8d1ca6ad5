package wa.android.crm.opportunity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import wa.android.common.CoreTestApp;
import wa.android.common.CoreTests;
import wa.android.common.network.login.LoginManager;
import wa.android.crm.object.view.BOActionReferRow;
import wa.android.crm.opportunity.data.BOAction;
import wa.android.yonyoucrm.R;
import wa.stub.server.WAStubServer;

/** Promoting an opportunity to its next stage (job 5). */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApp.class)
public class BOActionActivityTest {

	private WAStubServer server;

	@Before
	public void setUp() throws Exception {
		server = CoreTests.startServer();
		LoginManager.getInstance(RuntimeEnvironment.getApplication()).setServerAddress("http", "127.0.0.1",
				String.valueOf(server.getPort()));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static BOActionActivity open(String type) {
		BOAction action = new BOAction();
		action.setType(type);
		action.setName("推进");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), BOActionActivity.class);
		in.putExtra("boaction", action);
		in.putExtra("BOid", "BO001");
		return Robolectric.buildActivity(BOActionActivity.class, in).setup().get();
	}

	private static View find(View view, Class<?> type) {
		if (type.isInstance(view)) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void thePickedStageIsSubmittedForTheOpportunity() throws Exception {
		server.putAnswer("WA00049", "getNextStageList", new JSONObject("{\"struct\":[{\"nextstagelist\":{\"nextstage\":"
				+ "[{\"promoteid\":\"ST2\",\"promotename\":\"需求确认\"},{\"promoteid\":\"ST3\",\"promotename\":\"商务谈判\"}]}}]}"));
		server.putAnswer("WA00049", "submitBOAction", new JSONObject("{\"struct\":[{\"submitboaction\":{}}]}"));
		BOActionActivity screen = open("doPromote");

		find(screen.findViewById(R.id.boactionScrollView), BOActionReferRow.class).performClick();
		CoreTests.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog stages = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(stages).clickOnItem(1);
		screen.findViewById(R.id.titlepanel_rightText).performClick();
		CoreTests.waitFor(() -> screen.isFinishing());

		assertEquals(Arrays.asList("WA00049/submitBOAction"), server.getRequests().get(1).actions());
		String sent = server.getRequests().get(1).body;
		assertTrue(sent, sent.contains("ST3") && sent.contains("BO001") && sent.contains("doPromote"));
		assertEquals(1, shadowOf(screen).getResultCode());
		assertEquals("BO001", shadowOf(screen).getResultIntent().getStringExtra("objectid"));
	}

	@Test
	public void promotingWithoutAStageIsRefused() {
		BOActionActivity screen = open("doPromote");
		screen.findViewById(R.id.titlepanel_rightText).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(screen.getString(R.string.selectPhase), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		assertTrue(server.getRequests().isEmpty());
	}
}
