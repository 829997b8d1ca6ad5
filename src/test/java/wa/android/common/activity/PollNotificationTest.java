package wa.android.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import wa.android.common.CoreTestApp;
import wa.android.common.CrmTestApp;
import wa.android.common.CoreTests;
import wa.android.common.R;
import wa.android.common.network.login.LoginManager;
import wa.android.libs.poll.NotificationActivity;
import wa.android.libs.poll.WAPollService;
import wa.stub.server.WAStubServer;

/**
 * Job 7, the poll path (the stand-in's prelogin names no XMPP server): a message from the server
 * becomes a notification; tapping it hands it to the app's notification processor (a recording
 * one here, in CRMNotificationProcesser's place while that can't compile).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CrmTestApp.class)
public class PollNotificationTest {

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

	@Test
	public void polledMessageBecomesANotificationThatOpensItsScreen() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_username)).setText("demo");
		((EditText) login.findViewById(R.id.login_password)).setText("demo123");
		login.findViewById(R.id.login_button).performClick();
		CoreTests.waitFor(() -> login.isFinishing());
		CoreTests.afterLogin(server);
		Robolectric.buildActivity(AboutActivity.class).setup();
		server.putAnswer("WA00005", "readpushmsg", new JSONObject("{\"struct\":[{\"pushreturn\":[{\"msgid\":\"m1\","
				+ "\"servicecode\":\"CRM\",\"mnc\":\"{\\\"mnctype\\\":\\\"alertmsg\\\"}\",\"content\":\"新的预警\",\"badge\":\"1\"}]}]}"));

		CoreTestApp app = (CoreTestApp) RuntimeEnvironment.getApplication();
		Robolectric.buildService(WAPollService.class).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		CoreTests.waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty());

		WAStubServer.Recorded poll = server.getRequests().get(server.getRequests().size() - 1);
		assertEquals("/servlet/wareadpushservlet", poll.path);
		assertEquals("[WA00005/readpushmsg]", poll.actions().toString());
		assertTrue(poll.body, poll.body.contains("1001AA100000000001"));

		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("新的预警", shadowOf(n).getContentText().toString());
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(NotificationActivity.class.getName(), tap.getComponent().getClassName());
		Robolectric.buildActivity(NotificationActivity.class, tap).setup();
		assertEquals(1, app.processed.size());
		assertEquals("m1", app.processed.get(0).getStringExtra("msgid"));
	}
}
