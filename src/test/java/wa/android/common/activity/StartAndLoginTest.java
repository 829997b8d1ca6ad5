/*
 * Drives the start and login flow through StartHost against its stub server, with state kept under
 * target/core-start. setUp performs one complete first start that ends on the main board, so every
 * test begins with the guide already seen and a connection in place; tearDown stops the host. The
 * tests check which activity each launch or press settles on, the toasts shown, and the requests
 * the stub server recorded.
 */
package wa.android.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RadioGroup;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import wa.android.common.App;
import wa.android.common.R;
import wa.android.start.StartHost;
import wa.stub.server.WAStubServer;

/** The start (guide once per version), the server connection, the login (good, wrong, empty, auto). */
@RunWith(StartHost.Runner.class)
public class StartAndLoginTest {

	/**
	 * Compared by class name string rather than by class.
	 */
	static final String BOARD = "wa.android.yonyoucrm.activity.MainBoardActivity";

	private StartHost host;

	@Before
	public void setUp() throws Exception {
		host = new StartHost(new File("target/core-start"));
		// first start: welcome, guide, connection, login, main board
		assertEquals(BOARD, host.launch(null).run().getClass().getName());
	}

	@After
	public void tearDown() throws Exception {
		host.stop();
	}

	/**
	 * Finds the view by id in the given activity and types the text into it through the host.
	 */
	static void type(StartHost host, Activity a, int id, String text) {
		host.type(a.findViewById(id), text);
	}

	@Test
	public void theGuideShowsOncePerAppVersion() {
		// the next start goes from the welcome straight to the login screen
		assertEquals(LoginActivity.class, host.launch(null).settle().getClass());
		// a new version shows the guide again
		((App) RuntimeEnvironment.getApplication()).setAppVersion(new int[] { 1, 7 });
		// Once the app reports a version other than the one the guide was shown for, the launch
		// settles on the guide again.
		assertEquals(GuideActivity.class, host.launch(null).settle().getClass());
	}

	@Test
	public void theConnectionIsKeptAndTheAppTalksThroughIt() {
		// These are the requests recorded during setUp's first start: the prelogin with its appid
		// header comes first, then a request to the WA path.
		List<WAStubServer.Recorded> sent = host.server().getRequests();
		assertEquals(WAStubServer.PRELOGIN_PATH, sent.get(0).path);
		assertEquals("NSMYYCRM151111A", sent.get(0).headers.get("appid"));
		assertEquals(WAStubServer.WA_PATH, sent.get(1).path);

		Activity login = host.launch(null).settle();
		Activity set = host.press(login.findViewById(R.id.login_setconnection));
		assertEquals(SetConnectionActivity.class, set.getClass());
		// The connection screen opens filled from the stored connection: loopback address, the
		// stub server's port, and HTTP selected.
		assertEquals("127.0.0.1", ((EditText) set.findViewById(R.id.connection_address)).getText().toString());
		assertEquals(String.valueOf(host.server().getPort()),
				((EditText) set.findViewById(R.id.connection_port)).getText().toString());
		assertEquals(R.id.connection_http, ((RadioGroup) set.findViewById(R.id.connection_protocol)).getCheckedRadioButtonId());
	}

	@Test
	public void wrongOrEmptyLoginIsRefusedAndAutoLoginLogsInOnTheNextStart() {
		Activity login = host.launch(null).settle();
		// Clearing the recorded requests first lets the empty-username check prove that no request
		// was sent at all.
		host.server().clearRequests();
		type(host, login, R.id.login_username, "");
		host.press(login.findViewById(R.id.login_button));
		assertEquals(login.getString(R.string.login_username_empty), ShadowToast.getTextOfLatestToast());
		assertTrue(host.server().getRequests().isEmpty());

		type(host, login, R.id.login_username, "demo");
		type(host, login, R.id.login_password, "wrong");
		// A refused login leaves the same login activity on top and the app not logged in.
		assertEquals(login, host.press(login.findViewById(R.id.login_button)));
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(((App) RuntimeEnvironment.getApplication()).isLogin());

		type(host, login, R.id.login_password, "demo123");
		// The auto-login option is set before the successful login, so it is stored for the next
		// start.
		host.press(login.findViewById(R.id.login_autologin));
		assertEquals(BOARD, host.press(login.findViewById(R.id.login_button)).getClass().getName());

		// auto-login: the next start reaches the main board with no one acting
		host.server().clearRequests();
		assertEquals(BOARD, host.launch(null).settle().getClass().getName());
		// The second request recorded on the relaunch carries the login action, sent without any
		// input.
		assertTrue(host.server().getRequests().get(1).actions().contains("WA00001/login"));
	}

	@Test
	public void aLoginWhoseDefaultOrgCannotBeReadOpensOneMainBoard() throws Exception {
		Activity login = host.launch(null).settle();
		// getDefaultOrg now answers with one empty struct entry, so no default org can be read
		// from it.
		host.server().putAnswer("WA00049", "getDefaultOrg", new JSONObject().put("struct", new JSONArray().put(new JSONObject())));
		host.server().clearRequests();
		type(host, login, R.id.login_password, "demo123");
		assertEquals(BOARD, host.press(login.findViewById(R.id.login_button)).getClass().getName());
		// getGroupOrgParameter is requested exactly once among the actions recorded since index 0,
		// matching a single main board being opened.
		assertEquals(1, Collections.frequency(host.actionsSince(0), "WA00049/getGroupOrgParameter"));
	}
}
