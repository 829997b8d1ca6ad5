package wa.android.crm.schedule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TimePicker;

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
import org.robolectric.shadows.ShadowAlertDialog;

import wa.android.common.CoreTestApp;
import wa.android.common.CoreTests;
import wa.android.common.network.login.LoginManager;
import wa.android.yonyoucrm.R;
import wa.stub.server.WAStubServer;

/** The remind duration of the schedule (job 12): the hours within which reminders are pushed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApp.class)
public class RemindDurationActivityTest {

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

	private static void set(RemindDurationActivity screen, int id, int hour, int minute) {
		TimePicker picker = (TimePicker) screen.findViewById(id);
		picker.setCurrentHour(hour);
		picker.setCurrentMinute(minute);
	}

	@Test
	public void backSavesTheHoursOnTheServerAndKeepsThem() throws Exception {
		server.putAnswer("WA00049", "saveRemindTimeSFA", new JSONObject("{\"struct\":[{\"saveremindtime\":{}}]}"));
		RemindDurationActivity screen = Robolectric.buildActivity(RemindDurationActivity.class).setup().get();
		set(screen, R.id.timePicker1, 7, 5);
		set(screen, R.id.timePicker2, 21, 30);
		screen.findViewById(R.id.remindduration_back).performClick();
		CoreTests.waitFor(() -> screen.isFinishing());

		assertEquals(Arrays.asList("WA00049/saveRemindTimeSFA"), server.getRequests().get(0).actions());
		String sent = server.getRequests().get(0).body;
		assertTrue(sent, sent.contains("07:05") && sent.contains("21:30"));
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("SearchHistory",
				Context.MODE_PRIVATE);
		assertEquals("07:05", prefs.getString("remindstarttime", null));
		assertEquals("21:30", prefs.getString("remindendtime", null));
	}

	@Test
	public void anEndNotAfterTheStartIsRefusedWithoutAsking() {
		RemindDurationActivity screen = Robolectric.buildActivity(RemindDurationActivity.class).setup().get();
		set(screen, R.id.timePicker1, 18, 0);
		set(screen, R.id.timePicker2, 18, 0);
		screen.findViewById(R.id.remindduration_back).performClick();

		assertFalse(screen.isFinishing());
		assertEquals(screen.getString(R.string.endLaterThanStart),
				org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(server.getRequests().isEmpty());
	}
}
