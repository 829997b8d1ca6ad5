/*
 * Builds and posts a system notification for one push message. notify reads the target app's info
 * through PushUtil. It returns early unless that info names a package, an activity and a
 * notification processor. It then wraps an intent for that activity in a PendingIntent and posts
 * the notification if the user setting in client_preferences allows it.
 */
package wa.androidpn.client;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Random;

import wa.android.common.AppConfig;
import wa.android.lib.push.R;
import wa.android.libs.push.PushUtil;
import wa.android.libs.push.data.APPINFO;
import wa.android.pushbadge.utils.BadgeNotificationUtil;

/**
 * 推送提示类
 */
public class Notifier {

	private static final String LOGTAG = LogUtil.makeLogTag(Notifier.class);

	/**
	 * Seeded from the clock and shared by every Notifier. It supplies both the PendingIntent
	 * request codes and the notification ids.
	 */
	private static final Random random = new Random(System.currentTimeMillis());
	private Context context;
	private SharedPreferences sharedPrefs;
	private NotificationManager notificationManager;

	public Notifier(Context context) {
		this.context = context;
		this.sharedPrefs = context.getSharedPreferences(
				"client_preferences", Context.MODE_PRIVATE);
		this.notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	/**
	 * 创建和发送推送信息的方法
	 * @param appid
	 * @param mnc
	 * @param msgid
	 * @param messagetype
	 * @param content
	 * @param badge
	 */
	@SuppressLint("NewApi")
	public void notify(String appid, String mnc, String msgid, String messagetype,
			String content, String badge) {
		Log.d(LOGTAG, "notify()...");
		Log.d(LOGTAG, "notificationMessage=" + messagetype);
		
		Notification notification;
	    PendingIntent contentIntent;

		APPINFO appinfo = PushUtil.getAppInfoFromSP(context);
		
		int notificationIcon = R.drawable.about_icon; //Default
	    // The icon string is parsed as an integer resource id. A non-numeric value throws
	    // NumberFormatException before the early-return check runs.
	    if(appinfo != null && appinfo.getIcon() != null && appinfo.getIcon().length() > 0)
	    	notificationIcon = Integer.parseInt(appinfo.getIcon());
	    
	    // Short-circuit || tests for null first, so a missing appinfo returns before any getter is
	    // called. An empty package, activity or processor name also stops here, and nothing is
	    // posted.
	    if(appinfo == null || appinfo.getActivity().length() == 0 
	    		|| appinfo.getPakname().length() == 0 || appinfo.getNotificationProcessorImpl().length() == 0)
			return;
	    
	    Intent intent = new Intent();

	    ComponentName cmp = new ComponentName(appinfo.getPakname(), appinfo.getActivity());
	    intent.setComponent(cmp);
			
		intent.putExtra("mnc", mnc);
		intent.putExtra("MSGID", msgid);
		intent.putExtra("BADGE", badge);
	    //把处理此条通知的通知处理器实现类的路径放到INTENT中
	    intent.putExtra("NOTIFICATION", appinfo.getNotificationProcessorImpl());
		// NEW_TASK is needed because the activity is started from a non-activity context.
		// CLEAR_TOP together with SINGLE_TOP delivers the intent to an existing instance of the
		// activity instead of stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// A random request code keeps each PendingIntent distinct. With a fixed code,
		// FLAG_UPDATE_CURRENT would overwrite the extras of earlier notifications, and they would
		// open with the newest message's extras.
		contentIntent = PendingIntent.getActivity(
				context, random.nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		//判断用户是否启用提示
		if (isNotificationEnabled()) {
			notification = new Notification(R.drawable.about_icon, content, System.currentTimeMillis());
			// FLAG_AUTO_CANCEL removes the notification when it is tapped. Sound and vibration use
			// the system defaults.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			
			// The content text serves as both title and body.
			notification.setLatestEventInfo(context, content, content, contentIntent);
			try{
				// Badge support is optional. Any exception from the config check or the badge
				// helper is swallowed, so the notification is still posted.
				if(AppConfig.isPushSeviceWithBadge()){
					BadgeNotificationUtil.setNotificationWithBadge(context.getApplicationContext(), notification, badge);
				}
	        }catch(Exception e){
	        }
			// A random id gives each message its own entry instead of replacing the previous
			// notification.
			notificationManager.notify(random.nextInt(), notification);
		}
	}

	private int getNotificationIcon() {
		return sharedPrefs.getInt("NOTIFICATION_ICON", 0);
	}
	
	/**
	 * Defaults to true, so notifications show until the user turns the setting off.
	 */
	private boolean isNotificationEnabled() {
		return sharedPrefs.getBoolean("SETTINGS_NOTIFICATION_ENABLED",
				true);
	}

	private boolean isNotificationSoundEnabled() {
		return sharedPrefs.getBoolean("SETTINGS_SOUND_ENABLED", true);
	}

	private boolean isNotificationVibrateEnabled() {
		return sharedPrefs.getBoolean("SETTINGS_VIBRATE_ENABLED", true);
	}

	private boolean isNotificationToastEnabled() {
		return sharedPrefs.getBoolean("SETTINGS_TOAST_ENABLED", false);
	}

}
