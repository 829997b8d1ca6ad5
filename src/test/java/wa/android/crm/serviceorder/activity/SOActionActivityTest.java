package wa.android.crm.serviceorder.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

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

import wa.android.common.CoreTestApp;
import wa.android.common.CoreTests;
import wa.android.common.network.login.LoginManager;
import wa.android.crm.object.view.BOActionReferRow;
import wa.android.crm.opportunity.data.BOAction;
import wa.android.yonyoucrm.R;
import wa.stub.server.WAStubServer;

/** Moving a service order on (job 8): a single next stage is taken without asking. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApp.class)
public class SOActionActivityTest {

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

	private static boolean shows(View view, String text) {
		if (view instanceof android.widget.TextView) {
			return text.contentEquals(((android.widget.TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void theOnlyNextStageIsTakenAndSubmitted() throws Exception {
		server.putAnswer("WA00049", "getSONextStageList", new JSONObject("{\"struct\":[{\"nextstagelist\":{\"nextstage\":"
				+ "[{\"promoteid\":\"SS2\",\"promotename\":\"派工\"}]}}]}"));
		server.putAnswer("WA00049", "submitSOAction", new JSONObject("{\"struct\":[{\"submitsoaction\":{}}]}"));
		BOAction action = new BOAction();
		action.setType("doPromote");
		action.setName("推进");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), SOActionActivity.class);
		in.putExtra("boaction", action);
		in.putExtra("BOid", "SO001");
		SOActionActivity screen = Robolectric.buildActivity(SOActionActivity.class, in).setup().get();

		find(screen.findViewById(R.id.boactionScrollView), BOActionReferRow.class).performClick();
		View row = find(screen.findViewById(R.id.boactionScrollView), BOActionReferRow.class);
		CoreTests.waitFor(() -> shows(row, "派工"));
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		screen.findViewById(R.id.titlepanel_rightText).performClick();
		CoreTests.waitFor(() -> screen.isFinishing());

		String sent = server.getRequests().get(1).body;
		assertTrue(sent, sent.contains("submitSOAction") && sent.contains("SS2") && sent.contains("SO001"));
		assertEquals(1, shadowOf(screen).getResultCode());
	}
}
