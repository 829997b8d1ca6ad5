/*
 * Launcher screen that stays on the welcome picture for WELCOME_DELAY, then chooses the next
 * screen and closes itself.
 */
package wa.android.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import wa.android.common.App;
import wa.android.common.R;
import wa.android.common.utils.PreferencesUtil;

/**
 * The launcher: shows the welcome picture, then the guide once for each app version (pref
 * "isshow" holds the version the guide was shown for), else goes on to {@link WelcomeActivity1}.
 * The extras of the starting intent (a login handed over by another app) are passed on.
 */
public class WelcomeActivity extends BaseActivity {

	/**
	 * Milliseconds (1.5 s) the welcome picture stays before goNext runs.
	 */
	static final long WELCOME_DELAY = 1500;

	private final Handler delay = new Handler();

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			goNext();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the flag is already in place while the base class creates
		// the screen.
		isWelcomeActivity = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		int welcome = App.config.getWelcomeResId();
		if (welcome != 0) {
			((ImageView) findViewById(R.id.welcome_image)).setImageResource(welcome);
		}
		delay.postDelayed(next, WELCOME_DELAY);
	}

	@Override
	protected void onDestroy() {
		// Removing the pending callback keeps goNext from opening the next screen after this one
		// is gone, for example when the user leaves during the delay.
		delay.removeCallbacks(next);
		super.onDestroy();
	}

	private void goNext() {
		int[] appVersion = ((App) getApplication()).getAppVersion();
		String shownFor = PreferencesUtil.readPreference(this, "isshow");
		Intent intent = new Intent();
		// Extras are copied so a login handed over by another app reaches the next screen.
		if (getIntent() != null && getIntent().getExtras() != null) {
			intent.putExtras(getIntent().getExtras());
		}
		// Only the minor version is compared. With appVersion {1, 2} the guide is skipped when
		// "isshow" is "2", and with no stored value the guide is shown. A change in the major
		// number alone does not bring the guide back.
		if (("" + appVersion[1]).equals(shownFor)) {
			intent.setClass(this, WelcomeActivity1.class);
		} else {
			intent.setClass(this, GuideActivity.class);
		}
		startActivity(intent);
		finish();
	}
}
