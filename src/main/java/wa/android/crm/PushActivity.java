/*
 * Acts as the landing screen for a push notification. It stores the launching intent on the
 * application, then routes by app state: a running, logged-in app handles the notification at
 * once, a running app without login opens the login screen, and an app that is not running opens
 * the welcome screen. Handling looks up a processor class named in the intent's NOTIFICATION extra
 * and passes it the intent.
 */
package wa.android.crm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import wa.android.common.App;
import wa.android.common.activity.LoginActivity;
import wa.android.common.activity.WelcomeActivity;
import wa.android.libs.push.interfaces.NewNotificationProcessor;
import wa.androidpn.client.LogUtil;

public class PushActivity extends Activity {
	static String logtag = LogUtil.makeLogTag(PushActivity.class);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();

		App application = (App) getApplication();
		// Set before branching, so the intent is stored on the application whichever screen is
		// opened next.
		application.intentServiceStart = intent;

		if (application.isRunning()) {
			Log.d(logtag, "Running");
			if (application.isLogin()) {
				Log.d(logtag, "Loged in");
				process();
			} else {
				Log.d(logtag, "Not Loged in");
				Intent intentServiceStart = new Intent(PushActivity.this,
						LoginActivity.class);
				startActivity(intentServiceStart);
			}
		} else {
			Log.d(logtag, "Not Running");
			Intent intentServiceStart = new Intent(PushActivity.this,
					WelcomeActivity.class);
			startActivity(intentServiceStart);
		}

		// Reached on every path, so this activity never stays on screen and only dispatches.
		finish();
	}

	public void process() {
		Log.d("pushactivity", "onCreate()...");
		Intent intent = getIntent();

		// handle intent
		String className = intent.getStringExtra("NOTIFICATION");
		NewNotificationProcessor processer = null;
		try {
			// Needs a public no-argument constructor; any of the three caught failures leaves
			// processer null.
			processer = (NewNotificationProcessor) Class.forName(className)
					.newInstance();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// A null processer means the lookup failed, and the notification is then dropped.
		if (processer != null) {
			processer.processNotificationIntent(intent, this);
		}
	}
}
