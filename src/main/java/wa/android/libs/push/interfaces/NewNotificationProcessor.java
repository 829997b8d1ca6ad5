/*
 * Contract for handing a notification start Intent to the currently running Activity.
 */
package wa.android.libs.push.interfaces;

import android.app.Activity;
import android.content.Intent;

public interface NewNotificationProcessor {
    void processNotificationIntent(Intent startIntent, Activity currentActivity);
}
