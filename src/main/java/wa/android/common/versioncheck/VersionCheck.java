/*
 * Shows an upgrade dialog built from the App's version info. One button opens the download
 * address, and the other postpones the upgrade or, when it is forced, quits the app. Nothing is
 * shown when the App has no version info. The created dialog is kept, so callers can reach it
 * through getDialog.
 */
package wa.android.common.versioncheck;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import wa.android.common.App;
import wa.android.common.R;

/**
 * The upgrade prompt for the version info that the app holds: "upgrade" opens the download
 * address; "later" closes the prompt unless the upgrade is forced, then the app closes.
 */
public class VersionCheck {

	private final Activity activity;

	private AlertDialog dialog;

	public VersionCheck(Activity activity) {
		this.activity = activity;
	}

	public AlertDialog getDialog() {
		return dialog;
	}

	public void popAlert() {
		final VersionInfo info = ((App) activity.getApplication()).getVersionInfo();
		if (info == null) {
			return;
		}
		// The version fills the version_found resource, and a non-empty description is added on a
		// new line.
		String message = activity.getString(R.string.version_found, info.getVersion());
		if (info.getDescription() != null && info.getDescription().length() > 0) {
			message = message + "\n" + info.getDescription();
		}
		// Because the dialog is not cancelable, the back key and touches outside it cannot close
		// it; only its buttons can.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity)
				.setTitle(R.string.version_update_title)
				.setMessage(message)
				.setCancelable(false)
				.setPositiveButton(R.string.version_update_now, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						// With an empty or missing URL, the button does nothing beyond the
						// dialog's default dismissal.
						if (info.getUrl() != null && info.getUrl().length() > 0) {
							activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getUrl())));
						}
					}
				})
				.setNegativeButton(info.isForce() ? R.string.version_exit : R.string.version_update_later,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface d, int which) {
								d.dismiss();
								if (info.isForce()) {
									((App) activity.getApplication()).finishAllActivities();
								}
							}
						});
		// show attaches a window, so this must run on the UI thread while the activity is alive.
		dialog = builder.create();
		dialog.show();
	}
}
