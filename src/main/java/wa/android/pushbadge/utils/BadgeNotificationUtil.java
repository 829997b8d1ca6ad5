/*
 * Keeps the last badge count in one static int shared by the whole process;
 * setNotificationWithBadge writes it and getLastCount reads it.
 */
package wa.android.pushbadge.utils;

import android.app.Notification;
import android.content.Context;

/**
 * The count of unread messages that a notification carries to the launcher icon. The count is
 * the notification's number (what the system launcher shows as the icon badge); clearBadge forgets
 * the last count.
 */
public class BadgeNotificationUtil {
	private static int lastCount;

	/** Gives the notification the badge count (a number as text; anything else counts 0). */
	public static void setNotificationWithBadge(Context context, Notification notification, String badge) {
		int count = 0;
		try {
			// Surrounding spaces are trimmed, so " 5 " gives 5, while "5a" falls to the catch and
			// gives 0.
			count = badge == null ? 0 : Integer.parseInt(badge.trim());
		} catch (NumberFormatException e) {
			count = 0;
		}
		// Negative counts become 0, so "-3" sets number to 0.
		notification.number = Math.max(0, count);
		lastCount = notification.number;
	}

	/** The count of the last badge set. */
	public static int getLastCount() {
		return lastCount;
	}

	/** Forgets the badge count (the notifications themselves stay). */
	public static void clearBadge(Context context, String tag) {
		lastCount = 0;
	}
}
