/*
 * Shows the configured about picture, skipped when the resource id is 0, and the version built
 * from the app's version array as "major.minor" inside the about_version string; for example {1,
 * 0} gives "1.0".
 */
package wa.android.common.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import wa.android.common.App;
import wa.android.common.R;

/**
 * About the app: its picture, name and version.
 */
public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		int about = App.config.getAboutResId();
		if (about != 0) {
			((ImageView) findViewById(R.id.about_image)).setImageResource(about);
		}
		int[] v = ((App) getApplication()).getAppVersion();
		((TextView) findViewById(R.id.about_version)).setText(getString(R.string.about_version, v[0] + "." + v[1]));
	}
}
