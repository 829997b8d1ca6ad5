package wa.android.uniteentrance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import wa.android.common.CoreTestApp;
import wa.android.common.network.login.LoginManager;
import wa.android.common.network.login.SavedLoginConfig;
import wa.android.uniteentrance.data.AppItemVO;
import wa.android.uniteentrance.service.DownloadAppService;
import wa.android.uniteentrance.util.AppJumpUtil;

/** Job 9, the home grid's side: opening another app hands it the login; a missing app is offered for download. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApp.class)
public class AppJumpUtilTest {

	@Test
	public void openingAnotherAppHandsOverTheLoginOrOffersItsDownload() {
		android.content.Context app = RuntimeEnvironment.getApplication();
		LoginManager.getInstance(app).setServerAddress("http", "127.0.0.1", "8080");
		SavedLoginConfig config = SavedLoginConfig.getInstance(app);
		config.prepair2Modify(app);
		config.setUserName("demo");
		config.setPassword("demo123");
		config.commitModify();
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();

		AppItemVO other = new AppItemVO();
		other.setPakagename("wa.android.other");
		other.setName("Other");
		other.setLoadurl("http://127.0.0.1:8080/other.apk");
		new AppJumpUtil(home).jumpIntent(other);
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals("wa.android.common.activity.WelcomeActivity", open.getComponent().getClassName());
		assertEquals("127.0.0.1", open.getStringExtra("serverIp"));
		assertEquals(8080, open.getIntExtra("serverPort", 0));
		assertEquals("demo", open.getStringExtra("loginName"));
		assertEquals("demo123", open.getStringExtra("loginPass"));

		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		new AppJumpUtil(home).jumpIntent(other);
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(DownloadAppService.class.getName(), download.getComponent().getClassName());
		assertEquals("http://127.0.0.1:8080/other.apk", download.getStringExtra("url"));
	}
}
