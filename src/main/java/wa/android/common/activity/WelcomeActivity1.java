/*
 * Second launcher step with no waiting: it shows the welcome picture, lets AppJumpIntentFactory
 * process the starting intent, then opens the login screen and closes.
 */
package wa.android.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import wa.android.common.App;
import wa.android.common.R;
import wa.android.common.intenthandler.AppJumpIntentFactory;
import wa.android.common.intenthandler.IntentConstants;
import wa.android.common.network.login.SavedLoginConfig;

/**
 * The second welcome screen: takes a login handed over by another app (extras serverIp,
 * serverPort, loginName, loginPass, through SpeLoginUtil), then opens the login screen, which logs
 * in at once when a login was handed over or auto-login is on.
 */
public class WelcomeActivity1 extends BaseActivity {

	/**
	 * Read right after AppJumpIntentFactory has handled the intent; only setHasParam changes it,
	 * so it stays false unless that handling calls it.
	 */
	private boolean hasParam = false;

	public boolean isHasParam() {
		return hasParam;
	}

	public void setHasParam(boolean hasParam) {
		this.hasParam = hasParam;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isWelcomeActivity = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		int welcome = App.config.getWelcomeResId();
		if (welcome != 0) {
			((ImageView) findViewById(R.id.welcome_image)).setImageResource(welcome);
		}
		new AppJumpIntentFactory(getIntent(), this, IntentConstants.JUMPFROMSERVICE_INTENT).handleIntent();

		Intent login = new Intent(this, LoginActivity.class);
		// Asks for an immediate login when a login was handed over or auto-login is saved;
		// LoginActivity still logs in only if both name and password end up filled.
		if (hasParam || SavedLoginConfig.getInstance(this).isAutoLogin()) {
			login.putExtra(LoginActivity.EXTRA_AUTO_LOGIN, true);
		}
		startActivity(login);
		finish();
	}
}
