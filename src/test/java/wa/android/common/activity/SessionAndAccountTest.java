package wa.android.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import wa.android.common.App;
import wa.android.common.CrmTestApp;
import wa.android.common.CoreTests;
import wa.android.common.R;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.network.login.LoginManager;
import wa.android.common.network.login.SavedLoginConfig;
import wa.android.common.utils.PreferencesUtil;
import wa.android.constants.CommonServers;
import wa.android.libs.poll.PollServiceSettingOption;
import wa.android.wamodulecrm.SettingOptionLogout;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.stub.server.WAStubServer;

/** Jobs 4, 5 and 6: session timeout and relogin, forgotten password, the poll switch and logout of the settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CrmTestApp.class)
public class SessionAndAccountTest {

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

	private void login() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_username)).setText("demo");
		((EditText) login.findViewById(R.id.login_password)).setText("demo123");
		login.findViewById(R.id.login_button).performClick();
		CoreTests.waitFor(() -> login.isFinishing());
		CoreTests.afterLogin(server);
	}

	private List<String> sentActions() {
		List<String> list = new ArrayList<String>();
		for (WAStubServer.Recorded r : server.getRequests()) {
			list.add(r.actions().toString());
		}
		return list;
	}

	@Test
	public void sessionTimeoutLogsInSilentlyAndSendsTheRequestAgain() {
		login();
		BaseActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
		server.expireSessions();

		final Message[] got = new Message[1];
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got[0] = Message.obtain(msg);
			}
		};
		WAVORequester requester = new WAVORequester(screen, handler, 7) {
			@Override
			public void onRequested(WARequestVO vo) {
				handler.sendMessage(makeMessage(msgId, vo.getReqActionVO("WA00049", 0).resActionVO));
			}
		};
		WARequestVO vo = new WARequestVO(requester);
		vo.addWAActionVO("WA00049", WAReqActionVO.createCommonActionVO("getDefaultOrg"));
		requester.request(CommonServers.getServerAddress(screen) + CommonServers.SERVER_SERVLET_WA, vo);

		CoreTests.waitFor(() -> got[0] != null);
		assertEquals("[[WA00049/getDefaultOrg], [WA00001/login, WA00049/getYYCRMFunList, WA00049/getDefaultOrg],"
				+ " [WA00049/getDefaultOrg]]",
				sentActions().toString());
		assertEquals(7, got[0].what);
		assertEquals(0, ((WAResActionVO) got[0].obj).flag);
	}

	@Test
	public void forgottenPasswordGoesFromTheCodeToTheReset() {
		Intent check = new Intent(RuntimeEnvironment.getApplication(), CheckAccountActivity.class);
		check.putExtra("username", "demo");
		CheckAccountActivity account = Robolectric.buildActivity(CheckAccountActivity.class, check).setup().get();
		((EditText) account.findViewById(R.id.emailEditText)).setText("demo@example.com");
		account.findViewById(R.id.get_verification_btn).performClick();
		CoreTests.waitFor(() -> server.getRequests().size() == 1);
		((EditText) account.findViewById(R.id.verification_code)).setText("123456");
		account.findViewById(R.id.next_step).performClick();
		CoreTests.waitFor(() -> shadowOf(account).peekNextStartedActivity() != null);

		Intent reset = shadowOf(account).getNextStartedActivity();
		assertEquals(ResetPasswdActivity.class.getName(), reset.getComponent().getClassName());
		assertEquals("demo", reset.getStringExtra("usercode"));
		assertEquals("密码长度6-20位", reset.getStringExtra("pdrule"));

		ResetPasswdActivity resetScreen = Robolectric.buildActivity(ResetPasswdActivity.class, reset).setup().get();
		((EditText) resetScreen.findViewById(R.id.passwordEditText)).setText("newpass1");
		((EditText) resetScreen.findViewById(R.id.passwordConfirmEditText)).setText("newpass1");
		resetScreen.findViewById(R.id.confirm).performClick();
		CoreTests.waitFor(() -> shadowOf(resetScreen).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(),
				shadowOf(resetScreen).getNextStartedActivity().getComponent().getClassName());
		assertEquals("[[WA00001/getVerificationCode], [WA00001/verifyVerificationCode], [WA00001/resetPassword]]",
				sentActions().toString());
		assertTrue(server.getRequests().get(2).body.contains("{\"id\":\"newpassword\",\"value\":\"newpass1\"}"));
	}

	@Test
	public void settingsSwitchThePollOffAndLogOutToTheLoginScreen() {
		login();
		App app = (App) RuntimeEnvironment.getApplication();
		assertTrue(app.isLogin());
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
		BaseActivity settings = Robolectric.buildActivity(AboutActivity.class).setup().get();
		while (shadowOf(settings).getNextStartedActivity() != null) {
			// the main board opened by the login
		}

		// the main module put the poll switch (no push server was named) among the options
		SettingOptionYN poll = null;
		for (SettingOption option : app.getConfig().getSetOptions()) {
			if (option instanceof PollServiceSettingOption) {
				poll = (SettingOptionYN) option;
			}
		}
		poll.getView(settings).findViewById(R.id.setting_option_yn_checkbox).performClick();
		assertEquals("false", PreferencesUtil.readPreference(app, "NSMYYCRM151111APollConfig"));
		assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());

		SettingOptionLogout logoutOption = new SettingOptionLogout();
		logoutOption.setTriggerClazz(LogoutActivity.class);
		logoutOption.getView(settings).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent out = shadowOf(settings).getNextStartedActivity();
		assertEquals(LogoutActivity.class.getName(), out.getComponent().getClassName());

		LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class, out).setup().get();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(logout).getNextStartedActivity().getComponent().getClassName());
		assertFalse(app.isLogin());
		assertFalse(SavedLoginConfig.getInstance(app).isAutoLogin());
		CoreTests.waitFor(() -> sentActions().contains("[WA00001/logout]"));
		assertTrue(server.getRequests().get(0).json().toString().contains("\"session\""));
	}
}
