package wa.android.crm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.TimePicker;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;

import wa.android.common.network.login.SavedLoginConfig;
import wa.android.crm.schedule.activity.RemindDurationActivity;
import wa.android.libs.commonform.util.Constants;
import wa.android.crm.CrmJobs;
import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;

/**
 * Settings of this part (job 14), as the main board's settings tab offers them: the password
 * changed, the organisation changed (and its functions loaded), the schedule's remind hours saved.
 */
@RunWith(StartHost.Runner.class)
public class SettingsTest {

	private static void set(Activity screen, int id, int hour, int minute) {
		TimePicker picker = (TimePicker) screen.findViewById(id);
		picker.setCurrentHour(hour);
		picker.setCurrentMinute(minute);
	}

	@Test
	public void passwordOrganisationAndRemindHoursAreChanged() throws Exception {
		StartHost host = new StartHost(new File("target/crm-settings"));
		try {
			Activity board = host.launch(null).run();
			host.tap("M03");

			Activity pwd = host.tapText(board.getString(R.string.settings_changePassword));
			assertEquals(ChangePwdActivity.class, pwd.getClass());
			((EditText) pwd.findViewById(R.id.pwdOG)).setText(SavedLoginConfig.getInstance(pwd).getPassword());
			((EditText) pwd.findViewById(R.id.pwdNew)).setText("new456");
			((EditText) pwd.findViewById(R.id.pwdAg)).setText("new456");
			pwd.findViewById(R.id.submit).performClick();
			assertEquals(board, host.run());
			assertTrue(CrmJobs.lastBody(host, "WA00049/modifyPwd").contains("new456"));
			assertEquals("the next login uses it", "new456", SavedLoginConfig.getInstance(board).getPassword());

			Activity org = host.tapText(board.getString(R.string.settings_changeOrg));
			assertEquals(ChangeOrgActivity.class, org.getClass());
			host.tapText("华东分公司");
			assertEquals("0001A110000000000002", Constants.getOrgId(board));
			assertTrue(CrmJobs.lastBody(host, "WA00049/getYYCRMFunList").contains("0001A110000000000002"));

			Activity remind = host.tapText(board.getString(R.string.eventRemindTime));
			assertEquals(RemindDurationActivity.class, remind.getClass());
			set(remind, R.id.timePicker1, 7, 5);
			set(remind, R.id.timePicker2, 21, 30);
			remind.findViewById(R.id.remindduration_back).performClick();
			host.run();
			String sent = CrmJobs.lastBody(host, "WA00049/saveRemindTimeSFA");
			assertTrue(sent, sent.contains("07:05") && sent.contains("21:30"));
			assertEquals("21:30", board.getSharedPreferences("SearchHistory", Context.MODE_PRIVATE)
					.getString("remindendtime", null));
		} finally {
			host.stop();
		}
	}
}
