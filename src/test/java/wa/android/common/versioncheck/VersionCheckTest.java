/*
 * Checks that a VersionInfo set on the App is shown as an upgrade dialog by the next screen
 * opened, and is then cleared. The test launches a StartHost, opens the M03 entry, sets the info,
 * taps through to AboutActivity and reads the dialog message. The host is stopped in finally, so
 * it also shuts down when an assertion fails.
 */
package wa.android.common.versioncheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import wa.android.common.App;
import wa.android.common.activity.AboutActivity;
import wa.android.start.StartHost;

/** The version info that the app holds raises the upgrade prompt on the next screen, once. */
@RunWith(StartHost.Runner.class)
public class VersionCheckTest {

	@Test
	public void versionInfoRaisesTheUpgradePromptOnTheNextScreenOnce() throws Exception {
		App app = (App) RuntimeEnvironment.getApplication();
		StartHost host = new StartHost(new File("target/core-version"));
		try {
			host.launch(null).run();
			host.tap("M03");
			// The info is set after the first screens are already up, so only the screen opened
			// next can show it.
			app.setVersionInfo(new VersionInfo("1.7", "https://apps.example.com/download/crm.apk", "新增拜访排名", false));
			assertEquals(AboutActivity.class, host.tapText("关于").getClass());
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
			assertTrue(message, message.contains("1.7") && message.contains("新增拜访排名"));
			// The info is consumed once it is shown; a null here is what keeps the prompt to a
			// single showing.
			assertNull(app.getVersionInfo());
		} finally {
			host.stop();
		}
	}
}
