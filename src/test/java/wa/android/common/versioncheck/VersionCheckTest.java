package wa.android.common.versioncheck;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import wa.android.common.App;
import wa.android.common.CoreTestApp;
import wa.android.common.activity.AboutActivity;

/** Job 8: the version info that the app holds raises the upgrade prompt once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApp.class)
public class VersionCheckTest {

	@Test
	public void versionInfoRaisesTheUpgradePromptOnce() {
		App app = (App) RuntimeEnvironment.getApplication();
		app.setVersionInfo(new VersionInfo("1.7", "http://127.0.0.1/crm.apk", "", false));
		Robolectric.buildActivity(AboutActivity.class).setup();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		TextView message = (TextView) dialog.findViewById(android.R.id.message);
		assertTrue(message.getText().toString().contains("1.7"));
		assertNull(app.getVersionInfo());
	}
}
