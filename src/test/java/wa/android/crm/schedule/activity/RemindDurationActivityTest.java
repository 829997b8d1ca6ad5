package wa.android.crm.schedule.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;

/** The remind hours of the schedule (job 12): an end not after the start is refused without asking. */
@RunWith(StartHost.Runner.class)
public class RemindDurationActivityTest {

	private static void set(RemindDurationActivity screen, int id, int hour, int minute) {
		TimePicker picker = (TimePicker) screen.findViewById(id);
		picker.setCurrentHour(hour);
		picker.setCurrentMinute(minute);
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
	}
}
