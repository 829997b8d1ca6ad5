/*
 * Each method puts the number or address after its scheme as given and starts the intent through
 * start.
 */
package wa.android.libs.groupview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * What the mail, phone and message icons of a detail row open.
 */
public class OnIconClickedActions {

	private static void start(Context context, Intent intent) {
		// Starting an activity from a context that is not an Activity needs
		// FLAG_ACTIVITY_NEW_TASK; an Activity starts it in its own task.
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** Writes a mail to the address. */
	public static void onMailIconClicked(Context context, String address) {
		start(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address)));
	}

	/** Dials the mobile number. */
	public static void onMobileIconClicked(Context context, String number) {
		// ACTION_DIAL only fills in the dialler and the user places the call; mobile and telephone
		// numbers are handled alike.
		start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}

	/** Dials the telephone number. */
	public static void onTelIconClicked(Context context, String number) {
		start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}

	/** Writes a short message to the mobile number. */
	public static void onMessageMobileIconClicked(Context context, String number) {
		start(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number)));
	}
}
