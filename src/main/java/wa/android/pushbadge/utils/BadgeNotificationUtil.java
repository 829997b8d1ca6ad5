package wa.android.pushbadge.utils;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * The number on the app's launcher icon: kept with the notification that raises it and announced
 * to the launcher (broadcast android.intent.action.BADGE_COUNT_UPDATE with the package and the
 * launcher class).
 */
public class BadgeNotificationUtil {

	public static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

	private static final String PREFS = "BADGE";

	/** Puts the badge count (a number as text; anything else counts 0) on the icon. */
	public static void setNotificationWithBadge(Context context, Notification notification, String badge) {
		int count = parse(badge);
		if (notification != null) {
			notification.number = count;
		}
		setBadge(context, count);
	}

	/** Takes the number off the icon; the notification, if one is given, carries no number. */
	public static void clearBadge(Context context, Notification notification) {
		if (notification != null) {
			notification.number = 0;
		}
		setBadge(context, 0);
	}

	public static int getBadge(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt("count", 0);
	}

	private static void setBadge(Context context, int count) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt("count", count).commit();
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		ComponentName component = launcher == null ? null : launcher.getComponent();
		Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
		intent.putExtra("badge_count", count);
		intent.putExtra("badge_count_package_name", context.getPackageName());
		intent.putExtra("badge_count_class_name", component == null ? "" : component.getClassName());
		context.sendBroadcast(intent);
	}

	private static int parse(String badge) {
		try {
			return badge == null ? 0 : Math.max(0, Integer.parseInt(badge.trim()));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
