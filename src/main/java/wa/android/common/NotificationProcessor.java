/*
 * Contract for handling a notification's Intent in the context of a BaseActivity.
 */
package wa.android.common;

import android.content.Intent;

import wa.android.common.activity.BaseActivity;

public interface NotificationProcessor {
	void processNotificationIntent(final Intent intent, final BaseActivity baseActivity);
}
