/*
 * Opens the crm settings from the main board through host.more() and the settings label, and
 * checks the options shown. It checks that About opens and that back returns to the same settings
 * instance. After that resume each option must appear exactly once, and the settings' own back
 * button must return to the board.
 */
package wa.android.crm.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.io.File;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;

import wa.android.common.activity.AboutActivity;
import wa.android.crm.CrmJobs;
import wa.android.start.StartHost;

/**
 * The crm settings, as the main board's settings entry (M03 on the home grid) opens
 * them: the options of the app and the local rows are shown, about opens, and coming back shows
 * each option once (a resume rebuilds the panel rather than stacking it); its back button closes it.
 */
@RunWith(StartHost.Runner.class)
public class CRMSettingActivityTest {

	@Test
	public void theSettingsEntryShowsTheOptionsOnceAndOpensAbout() throws Exception {
		StartHost host = new StartHost(new File("target/crm-settings-entry"));
		try {
			Activity board = host.launch(null).run();
			host.more();
			Activity settings = host.tapText("系统设置");
			assertEquals(CRMSettingActivity.class, settings.getClass());
			CrmJobs.shows(settings, "切换组织", "修改密码", "本地存储", "关于", "退出");

			assertEquals(AboutActivity.class, host.tapText("关于").getClass());
			// Back hands control to the same settings instance, which then goes through a resume.
			assertEquals(settings, host.back());
			// A count of exactly one fails if the resume adds a second copy of the option panel.
			assertEquals(1, Collections.frequency(CrmJobs.shown(settings), "关于"));
			assertEquals(1, Collections.frequency(CrmJobs.shown(settings), "切换组织"));
			// its back button closes it
			assertEquals(board, host.tapText("返回"));
		} finally {
			host.stop();
		}
	}
}
