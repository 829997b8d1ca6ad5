/*
 * Broadcast receiver that turns show-notification intents into system notifications. It copies the
 * message extras out of the intent and hands them to a new Notifier. Intents with any other action
 * are logged and ignored.
 */
package wa.androidpn.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public final class NotificationReceiver extends BroadcastReceiver {

	private static final String LOGTAG = LogUtil
			.makeLogTag(NotificationReceiver.class);

	public NotificationReceiver() {
	}

	@Override 
	public void onReceive(Context context, Intent intent) {
		Log.d(LOGTAG, "NotificationReceiver.onReceive()...");
		String action = intent.getAction();
		Log.d(LOGTAG, "action=" + action);
		if (Constants.ACTION_SHOW_NOTIFICATION
				.equals(action)) {
			String appid = intent.getStringExtra("APPID");
			String mnc = intent.getStringExtra("mnc");
			String msgid = intent.getStringExtra("MSGID");
			// Extras that are absent from the intent come back as null and are passed on to notify
			// unchanged.
			String msgtype = intent.getStringExtra("MSGTYPE");
			String content = intent.getStringExtra("CONTENT");
			String badge = intent.getStringExtra("BADGE");
			Notifier noti = new Notifier(context);
			noti.notify(appid, mnc, msgid, msgtype, content, badge);
			Log.d(LOGTAG, "mnc=" + mnc);
			Log.d(LOGTAG, "msgid=" + msgid);
			Log.d(LOGTAG, "appid=" + appid);
		}
	}
}
