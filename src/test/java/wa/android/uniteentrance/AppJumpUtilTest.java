/*
 * Tests a login that another app hands over at the start, and the home grid's entry for another
 * app. An intent to WelcomeActivity carries the server address, port and login. After the guide is
 * swiped through and entered, the board must show without the login screen asking for a server.
 * The shadow package manager is then made to know, and then not to know, the other app's
 * component. When it is known, tapping the entry starts that app with the same four extras. When
 * it is not, a dialog offers the download, and its positive button starts DownloadAppService with
 * the app's download url.
 */
package wa.android.uniteentrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import wa.android.common.activity.WelcomeActivity;
import wa.android.start.StartHost;
import wa.android.uniteentrance.service.DownloadAppService;
import wa.android.yonyoucrm.R;

/**
 * Another app hands over its login at the start (WelcomeActivity1, SpeLoginUtil); the home
 * grid's entry of another app (AppJumpUtil) hands it the login, or offers its download.
 */
@RunWith(StartHost.Runner.class)
public class AppJumpUtilTest {

	/**
	 * Added to and then removed from the shadow package manager, so that one tap finds the other
	 * app and the next does not.
	 */
	private static final ComponentName OTHER = new ComponentName("wa.android.app.task",
			"wa.android.common.activity.WelcomeActivity");

	@Test
	public void aHandedOverLoginStartsTheAppAndTheGridHandsItOnOrOffersTheDownload() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		StartHost host = new StartHost(new File("target/core-appjump"));
		try {
			// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the
			// application context, not from an activity.
			Intent handOver = new Intent(app, WelcomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			handOver.putExtra("serverIp", "127.0.0.1");
			// The port is the local server's, so the handed-over login reaches it.
			handOver.putExtra("serverPort", host.server().getPort());
			handOver.putExtra("loginName", "demo");
			handOver.putExtra("loginPass", "demo123");
			app.startActivity(handOver);
			// the user passes the guide; from there on no one types: the login handed over logs in
			Activity guide = host.settle();
			// Swipes the viewflow until the enter view exists and is shown, at most five times, so
			// a guide that never shows it cannot loop forever.
			for (int i = 0; i < 5 && (guide.findViewById(R.id.guide_enter) == null || !StartHost.shown(guide.findViewById(R.id.guide_enter))); i++) {
				StartHost.swipe(guide.findViewById(R.id.viewflow));
				host.settle();
			}
			// press returns the activity that follows the enter view, which must be the main
			// board.
			Activity board = host.press(guide.findViewById(R.id.guide_enter));
			assertEquals("wa.android.yonyoucrm.activity.MainBoardActivity", board.getClass().getName());
			// the connection came with the login: the login screen did not ask for it
			assertFalse(ShadowToast.showedToast(app.getString(wa.android.common.R.string.login_server_empty)));

			host.more();
			// With checkActivities(true), starting a component the package manager does not know
			// fails, so adding or removing OTHER decides whether the jump can start it.
			shadowOf(app).checkActivities(true);
			shadowOf(app.getPackageManager()).addActivityIfNotPresent(OTHER);
			host.tapText("任务");
			// The last intent sent elsewhere is the jump; its extras must repeat the handed-over
			// login and the server's port.
			Intent jump = host.elsewhere().get(host.elsewhere().size() - 1);
			assertEquals(OTHER, jump.getComponent());
			assertEquals("127.0.0.1", jump.getStringExtra("serverIp"));
			assertEquals(host.server().getPort(), jump.getIntExtra("serverPort", 0));
			assertEquals("demo", jump.getStringExtra("loginName"));
			assertEquals("demo123", jump.getStringExtra("loginPass"));

			shadowOf(app.getPackageManager()).removeActivity(OTHER);
			host.tapText("任务");
			// With OTHER removed, the tap shows a dialog instead. Its positive button starts the
			// download service, which is read from the shadow's queue of started services.
			host.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
			Intent download = shadowOf(app).getNextStartedService();
			assertEquals(DownloadAppService.class.getName(), download.getComponent().getClassName());
			assertEquals("https://apps.example.com/download/wa.android.app.task.apk", download.getStringExtra("url"));
		} finally {
			host.stop();
		}
	}
}
