/*
 * Reads the stored poll setting and starts or cancels a repeating alarm that launches
 * WAPollService.
 */
package wa.android.libs.poll;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import wa.android.common.AppConfig;
import wa.android.common.utils.PreferencesUtil;

public class WAPollConfigUtil {
	/**
	 * Interval in milliseconds between alarm firings, so sixty seconds.
	 */
	public static final int POLL_TIME = 60000;
	
	public static boolean getServiceConfig(Context context){
		Object object = PreferencesUtil.readPreference(context, AppConfig.getAppId() + "PollConfig");
		if(object != null && "true".equals(object)){
			return true;
		}
		return false;
	}
	
	public static void setServiceRunning(Context mContext, boolean isRunning) {
		AlarmManager am = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(mContext, WAPollService.class);
		// Both branches use the same request code and intent, so cancel matches the PendingIntent
		// that setRepeating scheduled.
		PendingIntent pi = PendingIntent.getService(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		if (isRunning) {
			long firstTime = SystemClock.elapsedRealtime();
			// The first firing is due at once, and ELAPSED_REALTIME does not wake a sleeping
			// device.
			am.setRepeating(AlarmManager.ELAPSED_REALTIME,
					firstTime, POLL_TIME, pi);
		}else {
			am.cancel(pi);
		}
	}
}
