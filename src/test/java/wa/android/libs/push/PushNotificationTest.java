/*
 * Starts a `PushServer` loaded from the messages file, then rewrites the prelogin answer so that
 * its xmppip and xmppport name that server before launching. Because a push server is named, login
 * must schedule no poll alarm and must start `NotificationService` instead. The test starts that
 * service with the recorded intent and waits until a notification is shown and the server holds an
 * acknowledgement. It then checks the registration, the acknowledged id, the notification text and
 * the screen its tap opens. Both servers are stopped in finally, the host first.
 */
package wa.android.libs.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.push.PushServer;
import wa.android.common.CoreTests;
import wa.android.start.StartHost;
import wa.androidpn.client.NotificationService;

/**
 * The push path: the prelogin names the push server (the stand-in of stubs/push-server), so the
 * login registers the app for push instead of starting the poll; the push service connects and
 * registers, a pushed message becomes a notification that the app acknowledges, and tapping it opens
 * the message's screen through CRMNotificationProcesser.
 */
@RunWith(StartHost.Runner.class)
public class PushNotificationTest {

	@Test
	public void aPushedMessageBecomesANotificationThatOpensItsScreen() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Port 0 lets the server pick a free port, which is read back with `getPort` below.
		PushServer push = new PushServer(0, new File("stubs/push-server/messages.json"));
		push.start();
		StartHost host = new StartHost(new File("target/push-notification"));
		try {
			JSONObject prelogin = new JSONObject(new String(
					Files.readAllBytes(new File(StartHost.DATA, "prelogin.json").toPath()), StandardCharsets.UTF_8));
			// The port goes into the header as a string, next to the server's IP.
			prelogin.getJSONObject("headers").put("xmppip", "127.0.0.1").put("xmppport", String.valueOf(push.getPort()));
			host.server().putPrelogin(prelogin);
			assertEquals("wa.android.yonyoucrm.activity.MainBoardActivity", host.launch(null).run().getClass().getName());

			AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
			// No scheduled alarm shows that the poll path was skipped.
			assertNull("no poll", shadowOf(alarms).peekNextScheduledAlarm());
			Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			assertEquals(NotificationService.class.getName(), start.getComponent().getClassName());
			Robolectric.buildService(NotificationService.class, start).create().startCommand(0, 1);
			NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			// Both conditions are awaited because the notification and the acknowledgement arrive
			// asynchronously from the service's connection.
			CoreTests.waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty() && !push.getAcknowledged().isEmpty());

			String registration = push.getRegistrations().get(0);
			assertTrue(registration, registration.contains("\"appid\":\"NSMYYCRM151111A\""));
			assertTrue(registration, registration.contains("\"usrid\":\"1001AA100000000001\""));
			// P0001 is the pushed message's id, acknowledged exactly once; A0002 below is the id
			// carried to the opened screen.
			assertEquals("[P0001]", push.getAcknowledged().toString());
			Notification n = shadowOf(nm).getAllNotifications().get(0);
			assertEquals("客户回款逾期预警", shadowOf(n).getContentText().toString());
			// Sending the content intent does what a tap on the notification does; `settle`
			// returns the activity it opened.
			n.contentIntent.send();
			Activity shown = host.settle();
			assertEquals("wa.android.yonyoucrm.activity.AlertNotifyMsgDetailActivity", shown.getClass().getName());
			assertEquals("A0002", shown.getIntent().getStringExtra("msgid"));
			host.dump(shown);
		} finally {
			host.stop();
			push.stop();
		}
	}
}
