/*
 * Exercises the settings reached through the main board's M03 entry: the password, the
 * organisation and the schedule's remind hours. Each change is checked by the request body the
 * stub server recorded and by what the app keeps afterwards. setUp launches a fresh host for each
 * test and tearDown stops it, so the tests share no screens. typePasswords fills the three fields
 * of ChangePwdActivity and submits, returning whichever screen is then on top.
 */
package wa.android.crm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.TimePicker;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import wa.android.common.network.login.SavedLoginConfig;
import wa.android.crm.schedule.activity.RemindDurationActivity;
import wa.android.libs.commonform.util.Constants;
import wa.android.crm.CrmJobs;
import wa.android.start.StartHost;
import wa.android.yonyoucrm.R;

/**
 * The crm settings, as the main board's settings tab offers them: the password
 * changed, the organisation changed (and its functions loaded), the schedule's remind hours saved;
 * a repeat that differs and an end not after the start are refused before the server is asked.
 */
@RunWith(StartHost.Runner.class)
public class SettingsTest {

	private StartHost host;
	/**
	 * This is the screen launch returns; the tests read resource strings from it and expect it
	 * back after every accepted save.
	 */
	private Activity board;

	@Before
	public void setUp() throws Exception {
		host = new StartHost(new File("target/crm-settings"));
		board = host.launch(null).run();
		host.tap("M03");
	}

	@After
	public void tearDown() throws Exception {
		host.stop();
	}

	/**
	 * Sets the TimePicker with that id on the given screen to the hour and minute passed.
	 */
	private static void set(Activity screen, int id, int hour, int minute) {
		TimePicker picker = (TimePicker) screen.findViewById(id);
		picker.setCurrentHour(hour);
		picker.setCurrentMinute(minute);
	}

	private Activity typePasswords(String old, String repeat) {
		// The entry is found by its resource string, so a renamed label needs no change here.
		Activity pwd = host.tapText(board.getString(R.string.settings_changePassword));
		assertEquals(ChangePwdActivity.class, pwd.getClass());
		host.type(pwd.findViewById(R.id.pwdOG), old);
		host.type(pwd.findViewById(R.id.pwdNew), "new456");
		host.type(pwd.findViewById(R.id.pwdAg), repeat);
		// Returns the board when the change is accepted and ChangePwdActivity when it is refused.
		return host.tap(pwd.findViewById(R.id.submit));
	}

	@Test
	public void passwordOrganisationAndRemindHoursAreChanged() {
		// The old password is read from SavedLoginConfig, so it is always the one the host logged
		// in with.
		assertEquals(board, typePasswords(SavedLoginConfig.getInstance(board).getPassword(), "new456"));
		assertTrue(CrmJobs.lastBody(host, "WA00049/modifyPwd").contains("new456"));
		assertEquals("the next login uses it", "new456", SavedLoginConfig.getInstance(board).getPassword());

		Activity org = host.tapText(board.getString(R.string.settings_changeOrg));
		assertEquals(ChangeOrgActivity.class, org.getClass());
		assertEquals(board, host.tapText("华东分公司"));
		// The chosen organisation's id is stored, and the function list that follows is asked for
		// with it.
		assertEquals("0001A110000000000002", Constants.getOrgId(board));
		assertTrue(CrmJobs.lastBody(host, "WA00049/getYYCRMFunList").contains("0001A110000000000002"));
		CrmJobs.shows(board, "华东分公司");

		Activity remind = host.tapText(board.getString(R.string.eventRemindTime));
		assertEquals(RemindDurationActivity.class, remind.getClass());
		set(remind, R.id.timePicker1, 7, 5);
		set(remind, R.id.timePicker2, 21, 30);
		// The remind hours are saved when the screen is left with its back button, not when the
		// pickers change.
		assertEquals(board, CrmJobs.tap(host, "remindduration_back"));
		String sent = CrmJobs.lastBody(host, "WA00049/saveRemindTimeSFA");
		// 7 and 5 are sent as "07:05": hours and minutes are padded to two digits.
		assertTrue(sent, sent.contains("07:05") && sent.contains("21:30"));
		// The end time is also kept locally in the SearchHistory preferences under remindendtime.
		assertEquals("21:30", board.getSharedPreferences("SearchHistory", Context.MODE_PRIVATE)
				.getString("remindendtime", null));
	}

	@Test
	public void aRepeatThatDiffersAndAnEndNotAfterTheStartAreRefusedBeforeAsking() {
		Activity pwd = typePasswords(SavedLoginConfig.getInstance(board).getPassword(), "new457");
		// A repeat that differs keeps the password screen, shows the error toast and sends no
		// modifyPwd.
		assertEquals(ChangePwdActivity.class, pwd.getClass());
		assertEquals(board.getString(R.string.settings_pwdError), ShadowToast.getTextOfLatestToast());
		assertNull(CrmJobs.sent(host, "WA00049/modifyPwd"));
		host.back();

		Activity remind = host.tapText(board.getString(R.string.eventRemindTime));
		set(remind, R.id.timePicker1, 18, 0);
		set(remind, R.id.timePicker2, 18, 0);
		// Equal start and end times of 18:00 are refused, so the end must be strictly after the
		// start; the remind screen stays and nothing is saved.
		assertEquals(remind, CrmJobs.tap(host, "remindduration_back"));
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(board.getString(R.string.endLaterThanStart), org.robolectric.Shadows.shadowOf(refused).getMessage().toString());
		assertNull(CrmJobs.sent(host, "WA00049/saveRemindTimeSFA"));
	}
}
