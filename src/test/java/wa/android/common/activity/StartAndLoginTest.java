package wa.android.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import wa.android.common.App;
import wa.android.common.CoreTestApp;
import wa.android.common.CrmTestApp;
import wa.android.common.CoreTests;
import wa.android.common.R;
import wa.android.common.network.login.LoginManager;
import wa.android.common.network.login.SavedLoginConfig;
import wa.android.common.view.ViewFlow;
import wa.android.libs.commonform.data.FuncVO;
import wa.android.libs.commonform.util.Constants;
import wa.stub.server.WAStubServer;

/** Jobs 1-3 and 9: start, server connection, login (good, wrong, empty, auto) and a handed-over login. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CrmTestApp.class)
public class StartAndLoginTest {

	private WAStubServer server;

	@Before
	public void setUp() throws Exception {
		server = CoreTests.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private App app() {
		return (App) RuntimeEnvironment.getApplication();
	}

	private void setConnection() {
		SetConnectionActivity set = Robolectric.buildActivity(SetConnectionActivity.class).setup().get();
		((RadioGroup) set.findViewById(R.id.connection_protocol)).check(R.id.connection_http);
		((EditText) set.findViewById(R.id.connection_address)).setText("127.0.0.1");
		((EditText) set.findViewById(R.id.connection_port)).setText(String.valueOf(server.getPort()));
		set.findViewById(R.id.connection_save).performClick();
		assertTrue(set.isFinishing());
	}

	private LoginActivity loginAs(String user, String pass, boolean auto) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_username)).setText(user);
		((EditText) login.findViewById(R.id.login_password)).setText(pass);
		((CheckBox) login.findViewById(R.id.login_autologin)).setChecked(auto);
		login.findViewById(R.id.login_button).performClick();
		return login;
	}

	private void waitForMain(final LoginActivity login) {
		CoreTests.waitFor(() -> login.isFinishing());
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(CoreTestApp.MAIN_CLASS.getName(), next.getComponent().getClassName());
	}

	@Test
	public void launcherShowsGuideOncePerVersionThenGoesToLogin() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WelcomeActivity.WELCOME_DELAY));
		assertEquals(GuideActivity.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ViewFlow flow = (ViewFlow) guide.findViewById(R.id.viewflow);
		flow.setSelection(flow.getViewsCount() - 1);
		guide.findViewById(R.id.guide_enter).performClick();
		assertEquals(WelcomeActivity1.class.getName(),
				shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

		welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WelcomeActivity.WELCOME_DELAY));
		assertEquals(WelcomeActivity1.class.getName(),
				shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

		WelcomeActivity1 second = Robolectric.buildActivity(WelcomeActivity1.class).setup().get();
		Intent login = shadowOf(second).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertFalse(login.getBooleanExtra(LoginActivity.EXTRA_AUTO_LOGIN, false));
	}

	@Test
	public void goodLoginThroughTheSetConnectionReachesTheMainBoardAndAutoLoginsNextTime() {
		setConnection();
		assertEquals("http://127.0.0.1:" + server.getPort(), LoginManager.getInstance(app()).getServerUrl());

		waitForMain(loginAs("demo", "demo123", true));
		assertTrue(app().isLogin());

		List<WAStubServer.Recorded> sent = server.getRequests();
		assertEquals(WAStubServer.PRELOGIN_PATH, sent.get(0).path);
		assertEquals("NSMYYCRM151111A", sent.get(0).headers.get("appid"));
		WAStubServer.Recorded login = sent.get(1);
		assertEquals("[WA00001/login, WA00049/getYYCRMFunList, WA00049/getDefaultOrg]", login.actions().toString());
		assertTrue(login.body, login.body.contains("{\"id\":\"usercode\",\"value\":\"demo\"}"));
		assertEquals("1001AA100000000001", SavedLoginConfig.getInstance(app()).getUserId());
		// the main module kept the function list and the default organisation
		assertEquals("0001A110000000000001", Constants.getOrgId(app()));
		assertEquals("客户", FuncVO.getFuncList("show_list", app()).get(2).getName()); // after the messages and visit tabs

		// next start: the login screen logs in by itself
		WelcomeActivity1 second = Robolectric.buildActivity(WelcomeActivity1.class).setup().get();
		Intent next = shadowOf(second).getNextStartedActivity();
		assertTrue(next.getBooleanExtra(LoginActivity.EXTRA_AUTO_LOGIN, false));
		CoreTests.afterLogin(server);
		waitForMain(Robolectric.buildActivity(LoginActivity.class, next).setup().get());
		assertEquals(WAStubServer.PRELOGIN_PATH, server.getRequests().get(0).path);
		assertTrue(server.getRequests().get(1).actions().contains("WA00001/login"));
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndEmptyUserSendsNothing() {
		setConnection();
		LoginActivity login = loginAs("", "x", false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app().getString(R.string.login_username_empty), ShadowToast.getTextOfLatestToast());
		assertTrue(server.getRequests().isEmpty());

		((EditText) login.findViewById(R.id.login_username)).setText("demo");
		login.findViewById(R.id.login_button).performClick();
		CoreTests.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertFalse(app().isLogin());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void anotherAppHandsOverItsLogin() {
		Intent handOver = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity1.class);
		handOver.putExtra("serverIp", "127.0.0.1");
		handOver.putExtra("serverPort", server.getPort());
		handOver.putExtra("loginName", "demo");
		handOver.putExtra("loginPass", "demo123");
		WelcomeActivity1 second = Robolectric.buildActivity(WelcomeActivity1.class, handOver).setup().get();
		assertEquals("http://127.0.0.1:" + server.getPort(), LoginManager.getInstance(app()).getServerUrl());
		Intent next = shadowOf(second).getNextStartedActivity();
		assertTrue(next.getBooleanExtra(LoginActivity.EXTRA_AUTO_LOGIN, false));
		waitForMain(Robolectric.buildActivity(LoginActivity.class, next).setup().get());
	}
}
