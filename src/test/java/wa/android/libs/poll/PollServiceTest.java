/*
 * Checks the poll path end to end in one test. After login, the next scheduled alarm must repeat
 * every `WAPollConfigUtil.POLL_TIME`, and its pending intent must start `WAPollService`. That
 * saved intent is then used to start the service by hand, and the stubbed readpushmsg answer must
 * become one notification pointing at `NotificationActivity`. Finally, backing out of the main
 * board and choosing the dialog's negative button must leave no alarm scheduled.
 */
package wa.android.libs.poll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import wa.android.start.StartHost;

/**
 * Once logged in (the server names no push port), the app sets the repeating alarm that
 * starts the poll service; one start of the service asks the push servlet for the user's messages
 * and shows each as a notification whose tap opens the notification screen with the message's
 * routing data; leaving the main board cancels the alarm.
 */
@RunWith(StartHost.Runner.class)
public class PollServiceTest {

	@Test
	public void loginSetsThePollWhoseServiceShowsTheMessages() throws Exception {
		StartHost host = new StartHost(new File("target/libs-poll"));
		try {
			Activity board = host.launch(null).run();
			AlarmManager alarms = (AlarmManager) board.getSystemService(Context.ALARM_SERVICE);
			ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
			assertNotNull(alarm);
			// The interval is compared with the constant itself, so a change of `POLL_TIME` needs
			// no change here.
			assertEquals(WAPollConfigUtil.POLL_TIME, alarm.getIntervalMs());
			Intent poll = shadowOf(alarm.operation).getSavedIntent();
			assertEquals(WAPollService.class.getName(), poll.getComponent().getClassName());

			// One pushed message: its content becomes the notification text, and its mnc string
			// must reach the tap intent unchanged.
			host.server().putAnswer("WA00005", "readpushmsg", new JSONObject().put("struct", new JSONArray().put(new JSONObject()
					.put("pushreturn", new JSONArray().put(new JSONObject().put("content", "新的拜访任务").put("msgid", "M1")
							.put("servicecode", "CRM").put("mnc", "{\"y\":\"3\"}").put("badge", "2"))))));
			// Cleared so that request 0 below is the one the service sends.
			host.server().clearRequests();
			// `startCommand(0, 1)` runs one start of the service with no flags and start id 1.
			Robolectric.buildService(WAPollService.class, poll).create().startCommand(0, 1);
			NotificationManager nm = (NotificationManager) board.getSystemService(Context.NOTIFICATION_SERVICE);
			host.settle();
			// Exactly one notification, for the one message in pushreturn.
			assertEquals(1, shadowOf(nm).size());
			assertTrue(host.server().getRequests().get(0).path.contains("wareadpushservlet"));
			Notification shown = shadowOf(nm).getAllNotifications().get(0);
			assertEquals("新的拜访任务", shadowOf(shown).getContentText().toString());
			Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
			assertEquals(NotificationActivity.class.getName(), tap.getComponent().getClassName());
			assertEquals("{\"y\":\"3\"}", tap.getStringExtra("mnc"));

			host.back();
			// Back on the main board opens a confirmation dialog; its negative button is the one
			// that leaves.
			android.view.View exit = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE);
			StartHost.touch((android.view.ViewGroup) exit.getParent(), exit); // the start host would log in again
			// Idling the main looper lets the leaving work, which cancels the alarm, finish before
			// the alarms are counted.
			shadowOf(android.os.Looper.getMainLooper()).idle();
			assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
		} finally {
			host.stop();
		}
	}
}
