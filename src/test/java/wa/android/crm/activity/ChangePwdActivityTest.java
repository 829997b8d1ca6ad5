package wa.android.crm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

import wa.android.common.CoreTestApp;
import wa.android.common.CoreTests;
import wa.android.common.network.login.LoginManager;
import wa.android.common.network.login.SavedLoginConfig;
import wa.android.yonyoucrm.R;
import wa.stub.server.WAStubServer;

/** Change password, a settings screen of the crm part (job 14). */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApp.class)
public class ChangePwdActivityTest {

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

	private static ChangePwdActivity fill(String old, String fresh, String again) {
		ChangePwdActivity screen = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.pwdOG)).setText(old);
		((EditText) screen.findViewById(R.id.pwdNew)).setText(fresh);
		((EditText) screen.findViewById(R.id.pwdAg)).setText(again);
		screen.findViewById(R.id.submit).performClick();
		return screen;
	}

	@Test
	public void anAcceptedChangeIsSavedForTheNextLogin() throws Exception {
		server.putAnswer("WA00049", "modifyPwd", new JSONObject("{\"struct\":[{\"modifypwd\":{}}]}"));
		ChangePwdActivity screen = fill("demo123", "new456", "new456");
		CoreTests.waitFor(() -> screen.isFinishing());

		assertEquals(Arrays.asList("WA00049/modifyPwd"), server.getRequests().get(0).actions());
		assertTrue(server.getRequests().get(0).body.contains("new456"));
		assertEquals("new456", SavedLoginConfig.getInstance(screen).getPassword());
	}

	@Test
	public void aRepeatThatDiffersIsRefusedBeforeAsking() {
		ChangePwdActivity screen = fill("demo123", "new456", "new457");
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(screen.getString(R.string.settings_pwdError), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		assertTrue(server.getRequests().isEmpty());
	}
}
