/*
 * Drives the whole start in one test: a StartHost over its own directory launches the app, lets
 * the login run against its server and hands back the main board, whose shown texts must hold
 * every name from functionNames(). It then opens the settings' exit dialog and checks that taps
 * and the back key reach only the window on top.
 */
package wa.android.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The start: from the launcher, through the login against the stand-in server, to the main board. */
@RunWith(StartHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void launcherLogsInAgainstTheStandInAndTheMainBoardShowsItsFunctions() throws Exception {
		StartHost host = new StartHost(new File("target/start-test"));
		try {
			// run() drives the queued work until the start has settled and returns the top
			// activity, which must be the main board.
			Activity board = host.launch(null).run();
			assertEquals("wa.android.yonyoucrm.activity.MainBoardActivity", board.getClass().getName());
			// as on a device: the target SDK of the manifest, the window in touch mode (the launcher was tapped)
			assertEquals(34, board.getApplicationInfo().targetSdkVersion);
			assertTrue(board.getWindow().getDecorView().isInTouchMode());
			host.more();
			List<String> shown = StartHost.texts(board.getWindow().getDecorView(), new ArrayList<String>());
			// texts() fills the given list with the texts of the views under the decor view; a
			// missing name fails with the whole list in the message.
			for (String name : StartHost.functionNames().values()) {
				assertTrue(name + " not in " + shown, shown.contains(name));
			}
			// the exit dialog of the settings covers them: it is read, 关于 under it is not found, the dialog stays
			Activity settings = host.tapText("系统设置");
			host.tapText("退出");
			assertTrue(StartHost.texts(settings.getWindow().getDecorView(), new ArrayList<String>()).contains("确定退出吗？"));
			// tapText throws IllegalStateException when its text is not found on the top window,
			// here the dialog, so the settings' items below it cannot be reached.
			assertThrows(IllegalStateException.class, () -> host.tapText("关于"));
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			assertEquals(settings, host.top());
			// the back key goes to the window on top: the dialog closes, the settings stay
			host.back();
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			assertEquals(settings, host.top());
		} finally {
			// stop() sits in finally so the host and its server are stopped even when an assertion
			// fails.
			host.stop();
		}
	}
}
