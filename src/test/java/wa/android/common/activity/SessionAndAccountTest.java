/*
 * Runs account and session flows from the main board that setUp reaches after a full start and
 * login. The flows are a session that expires on the server, a forgotten password reset by a
 * mailed code, the settings tab's organisation switch, poll switch and about screen, and logout.
 * Each test gets a fresh StartHost on the same target folder, which tearDown stops even when an
 * assertion fails. Results are checked both on screen and in the action groups the stub server
 * recorded.
 */
package wa.android.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import wa.android.common.App;
import wa.android.common.R;
import wa.android.common.network.login.SavedLoginConfig;
import wa.android.common.utils.PreferencesUtil;
import wa.android.start.StartHost;
import wa.stub.server.WAStubServer;

/**
 * The silent relogin after a session timeout, the forgotten password, and the settings
 * options of AppCRM.initConfig on the main board's settings tab (organisation, poll switch, about,
 * logout).
 */
@RunWith(StartHost.Runner.class)
public class SessionAndAccountTest {

	private StartHost host;
	private App app;

	@Before
	public void setUp() throws Exception {
		app = (App) RuntimeEnvironment.getApplication();
		host = new StartHost(new File("target/core-account"));
		assertEquals(StartAndLoginTest.BOARD, host.launch(null).run().getClass().getName());
	}

	@After
	public void tearDown() throws Exception {
		host.stop();
	}

	private List<String> sentActions() {
		List<String> list = new ArrayList<String>();
		// Each entry is one HTTP request shown as the list of actions it carried, so a request
		// that bundles several actions appears as one bracketed group.
		for (WAStubServer.Recorded r : host.server().getRequests()) {
			list.add(r.actions().toString());
		}
		return list;
	}

	private AlarmManager alarms() {
		return (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
	}

	/** A finger's tap on a button that takes the app back to the login screen (where the host would log in again). */
	private Activity tapToLogin(View button) {
		StartHost.touch((ViewGroup) button.getParent(), button);
		return host.settle();
	}

	@Test
	public void aSessionTimeoutLogsInSilentlyAndSendsTheRequestAgain() {
		host.tap("M03");
		// Expiring the sessions after the board is open makes the next request fail, which starts
		// the silent relogin.
		host.server().expireSessions();
		host.server().clearRequests();
		Activity orgs = host.tapText("切换组织");
		// Expected order: getOrgList fails on the expired session, then one request logs in again
		// and reloads the function list and default organisation, and finally getOrgList is sent a
		// second time and succeeds.
		assertEquals("[[WA00049/getOrgList], [WA00001/login, WA00049/getYYCRMFunList, WA00049/getDefaultOrg],"
				+ " [WA00049/getOrgList]]", sentActions().toString());
		List<String> shown = StartHost.texts(orgs.getWindow().getDecorView(), new ArrayList<String>());
		assertTrue(shown.toString(), shown.contains("总部") && shown.contains("华东分公司"));
	}

	@Test
	public void aForgottenPasswordIsResetWithTheMailedCode() {
		// A second launch stops at the login screen, which holds the forgotten password link.
		Activity login = host.launch(null).settle();
		host.server().clearRequests();
		Activity account = host.tap(login.findViewById(R.id.login_forgetpassword));
		assertEquals(CheckAccountActivity.class, account.getClass());
		StartAndLoginTest.type(host, account, R.id.emailEditText, "demo@example.com");
		host.tap(account.findViewById(R.id.get_verification_btn));
		StartAndLoginTest.type(host, account, R.id.verification_code, "123456");
		Activity reset = host.tap(account.findViewById(R.id.next_step));
		assertEquals(ResetPasswdActivity.class, reset.getClass());
		assertEquals("密码长度6-20位", ((TextView) reset.findViewById(R.id.password_rule)).getText().toString());
		StartAndLoginTest.type(host, reset, R.id.passwordEditText, "newpass1");
		StartAndLoginTest.type(host, reset, R.id.passwordConfirmEditText, "newpass1");
		assertEquals(LoginActivity.class, tapToLogin(reset.findViewById(R.id.confirm)).getClass());
		assertEquals("[[WA00001/getVerificationCode], [WA00001/verifyVerificationCode], [WA00001/resetPassword]]",
				sentActions().toString());
		// The first request names the user code demo, although only a mail address was typed. The
		// third request carries the new password.
		assertTrue(host.server().getRequests().get(0).body.contains("{\"id\":\"usercode\",\"value\":\"demo\"}"));
		assertTrue(host.server().getRequests().get(2).body.contains("{\"id\":\"newpassword\",\"value\":\"newpass1\"}"));
	}

	@Test
	public void aCodeIsSentToAnEmailWithADotAndASubdomain() {
		Activity login = host.launch(null).settle();
		host.server().clearRequests();
		Activity account = host.tap(login.findViewById(R.id.login_forgetpassword));
		// A dotted local part and a two-level domain must still pass the address check and lead to
		// a request.
		StartAndLoginTest.type(host, account, R.id.emailEditText, "zhang.wei@mail.example.com.cn");
		host.tap(account.findViewById(R.id.get_verification_btn));
		assertEquals("验证码已发送至注册邮箱", ShadowToast.getTextOfLatestToast());
		assertEquals("[[WA00001/getVerificationCode]]", sentActions().toString());
	}

	@Test
	public void settingsChangeTheOrganisationSwitchThePollOffAndShowTheVersion() {
		host.tap("M03");
		host.tapText("切换组织");
		host.tapText("华东分公司");
		List<String> shown = StartHost.texts(host.top().getWindow().getDecorView(), new ArrayList<String>());
		assertTrue(shown.toString(), shown.contains("华东分公司"));

		// Exactly one alarm is scheduled after login. Switching the option off stores false under
		// the poll preference key and leaves no alarm.
		assertEquals(1, shadowOf(alarms()).getScheduledAlarms().size());
		host.tap(host.top().findViewById(R.id.setting_option_yn_checkbox));
		assertEquals("false", PreferencesUtil.readPreference(app, "NSMYYCRM151111APollConfig"));
		assertTrue(shadowOf(alarms()).getScheduledAlarms().isEmpty());

		Activity about = host.tapText("关于");
		assertEquals(AboutActivity.class, about.getClass());
		assertTrue(((TextView) about.findViewById(R.id.about_version)).getText().toString().contains("1.6"));
	}

	@Test
	public void logoutStopsThePollAndGoesBackToTheLoginScreen() {
		host.tap("M03");
		assertEquals(1, shadowOf(alarms()).getScheduledAlarms().size());
		host.server().clearRequests();
		host.tapText(app.getString(R.string.eixt));
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		// Here the negative button of the confirmation is the one that logs out.
		assertEquals(LoginActivity.class, tapToLogin(confirm.getButton(DialogInterface.BUTTON_NEGATIVE)).getClass());
		assertTrue(shadowOf(alarms()).getScheduledAlarms().isEmpty());
		// Logout also clears the login flag and auto login, so the next start would not log in by
		// itself.
		assertFalse(app.isLogin());
		assertFalse(SavedLoginConfig.getInstance(app).isAutoLogin());
		// contains is used rather than an exact list, so other requests sent alongside the logout
		// do not fail the check.
		assertTrue(sentActions().toString(), sentActions().contains("[WA00001/logout]"));
	}
}
