/*
 * A screen with no layout that logs out as soon as it is created. It calls LoginManager.logout and
 * switches auto-login off, so the next start asks for the password. It then finishes every
 * registered screen and opens the login screen in a new, cleared task before closing itself.
 */
package wa.android.common.activity;

import android.content.Intent;
import android.os.Bundle;

import wa.android.common.App;
import wa.android.common.network.login.LoginManager;
import wa.android.common.network.login.SavedLoginConfig;

/**
 * Logs out: tells the server, forgets the session and auto-login, closes the app's screens and
 * opens the login screen.
 */
public class LogoutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoginManager.getInstance(this).logout();
		SavedLoginConfig config = SavedLoginConfig.getInstance(this);
		config.prepair2Modify(this);
		config.setAutoLogin(false);
		config.commitModify();

		((App) getApplication()).finishAllActivities();
		Intent login = new Intent(this, LoginActivity.class);
		login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(login);
		finish();
	}
}
