/*
 * Follows one polled message from the server to its screen. After login reaches the main board,
 * the test fires the scheduled alarm and runs by hand the poll service that the alarm started. The
 * stub server's readpushmsg answer then becomes a notification. Finally the test checks the
 * request the poll sent, and that sending the notification's content intent opens the alert detail
 * screen with the message's id.
 */
package wa.android.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import wa.android.common.CoreTests;
import wa.android.libs.poll.WAPollService;
import wa.android.start.StartHost;
import wa.stub.server.WAStubServer;

/**
 * The poll path (the stand-in's prelogin names no XMPP server): the poll that the login
 * started fetches a message from the server, which becomes a notification; tapping it opens the
 * message's screen through CRMNotificationProcesser.
 */
@RunWith(StartHost.Runner.class)
public class PollNotificationTest {

	@Test
	public void aPolledMessageBecomesANotificationThatOpensItsScreen() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		StartHost host = new StartHost(new File("target/core-poll"));
		try {
			assertEquals(StartAndLoginTest.BOARD, host.launch(null).run().getClass().getName());
			// The mnc value is JSON inside a JSON string, hence the doubled escapes. Its id A0001,
			// not the outer msgid m1, is what the opened screen receives as msgid.
			host.server().putAnswer("WA00005", "readpushmsg", new JSONObject("{\"struct\":[{\"pushreturn\":[{"
					+ "\"msgid\":\"m1\",\"servicecode\":\"CRM\",\"content\":\"客户回款逾期预警\",\"badge\":\"1\","
					+ "\"mnc\":\"{\\\"mnctype\\\":\\\"alertmsg\\\",\\\"id\\\":\\\"A0001\\\",\\\"t\\\":\\\"回款预警\\\"}\"}]}]}"));

			AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
			// Firing the alarm only records the service start. getNextStartedService returns that
			// intent so it can be run through buildService.
			shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
			Intent poll = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
			assertEquals(WAPollService.class.getName(), poll.getComponent().getClassName());
			// Cleared just before the poll so that get(0) below is the poll's own request.
			host.server().clearRequests();
			Robolectric.buildService(WAPollService.class, poll).create().startCommand(0, 1);
			NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			// Waiting is needed because the poll's request runs on Volley's threads, so the
			// notification appears only after several looper turns.
			CoreTests.waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty());

			WAStubServer.Recorded sent = host.server().getRequests().get(0);
			assertEquals("/servlet/wareadpushservlet", sent.path);
			assertEquals("[WA00005/readpushmsg]", sent.actions().toString());
			assertTrue(sent.body, sent.body.contains("1001AA100000000001"));

			Notification n = shadowOf(nm).getAllNotifications().get(0);
			assertEquals("客户回款逾期预警", shadowOf(n).getContentText().toString());
			// send fires the PendingIntent as a tap would, and settle then yields the activity it
			// opened.
			n.contentIntent.send();
			Activity shown = host.settle();
			assertEquals("wa.android.yonyoucrm.activity.AlertNotifyMsgDetailActivity", shown.getClass().getName());
			assertEquals("A0001", shown.getIntent().getStringExtra("msgid"));
		} finally {
			host.stop();
		}
	}
}
