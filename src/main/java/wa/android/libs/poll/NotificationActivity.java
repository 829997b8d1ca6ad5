/*
 * Has no screen of its own: it stores the launching intent on App, chooses the next step from the
 * app's running and login state, and finishes at once.
 */
package wa.android.libs.poll;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import wa.android.common.App;
import wa.android.common.activity.LoginActivity;
import wa.android.common.activity.WelcomeActivity;

/**
 * Opened by a poll notification: the notification's intent is kept on the application and handed
 * to its notification processor when the app is open and logged in; otherwise the login (or the
 * welcome screen) comes first and the processor gets the intent after it.
 */
public class NotificationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		App app = (App) getApplication();
		// The intent is stored before any branch, so every path can reach it through
		// app.intentServiceStart.
		app.intentServiceStart = getIntent();
		if (app.isRunning()) {
			if (app.isLogin()) {
				app.processNotification();
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
		} else {
			startActivity(new Intent(this, WelcomeActivity.class));
		}
		// finish runs on every path, so this activity never stays on the back stack.
		finish();
	}
}
