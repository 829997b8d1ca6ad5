package wa.android.libs.poll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import wa.android.common.CoreTestApp;
import wa.android.common.CoreTests;
import wa.android.libs.LibsTests;
import wa.stub.server.WAStubServer;

/**
 * Job 8: switching polling on sets the repeating alarm that starts the poll service; one start of
 * the service asks the push servlet for the user's messages and shows each as a notification whose
 * tap opens the notification screen with the message's routing data; switching off cancels it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApp.class)
public class PollServiceTest {
	private WAStubServer server;

	@Before
	public void setUp() throws Exception {
		server = LibsTests.startAndLogin();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void alarmStartsTheServiceWhosePollShowsTheMessages() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		AlarmManager alarms = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		WAPollConfigUtil.setServiceRunning(ctx, true);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
		assertNotNull(alarm);
		assertEquals(WAPollConfigUtil.POLL_TIME, alarm.getIntervalMs());
		assertEquals(WAPollService.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		server.putAnswer("WA00005", "readpushmsg", new JSONObject().put("struct", new JSONArray().put(new JSONObject()
				.put("pushreturn", new JSONArray().put(new JSONObject().put("content", "新的拜访任务").put("msgid", "M1")
						.put("servicecode", "CRM").put("mnc", "{\"y\":\"3\"}").put("badge", "2"))))));
		Robolectric.buildService(WAPollService.class, new Intent(ctx, WAPollService.class)).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		CoreTests.waitFor(() -> shadowOf(nm).size() == 1);
		assertTrue(server.getRequests().get(0).path.contains("wareadpushservlet"));
		Notification shown = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("新的拜访任务", shadowOf(shown).getContentText().toString());
		Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(NotificationActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals("{\"y\":\"3\"}", tap.getStringExtra("mnc"));

		WAPollConfigUtil.setServiceRunning(ctx, false);
		assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
	}
}
