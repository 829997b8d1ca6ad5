package wa.android.pushbadge.utils;

import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The unread count shown with push notifications: it is put on the notification (its number) and
 * kept, until the main board clears it.
 */
public class BadgeNotificationUtil {
	private static final String PREFS = "pushbadge";
	private static final String KEY = "badge";

	/** Puts badge (a count; anything else counts as 0) on notification and keeps it. */
	public static void setNotificationWithBadge(Context context, Notification notification, String badge) {
		int count;
		try {
			count = Integer.parseInt(badge == null ? "0" : badge.trim());
		} catch (NumberFormatException e) {
			count = 0;
		}
		if (notification != null) {
			notification.number = count;
		}
		prefs(context).edit().putInt(KEY, count).commit();
	}

	/** Clears the kept count, and the notification's when one is given. */
	public static void clearBadge(Context context, Notification notification) {
		if (notification != null) {
			notification.number = 0;
		}
		prefs(context).edit().putInt(KEY, 0).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
