/*
 * Reads the device identity once, in the constructor, into final public fields.
 */
package wa.android.libs.poll.data;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * The device that polls: its id (the system's Android id), model and system version. toString
 * gives the id, which a poll sends as "deviceid".
 */
public class DeviceInfoVO {
	public final String deviceid;
	public final String devicetype;
	public final String osversion;

	public DeviceInfoVO(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// A null Android id becomes an empty string, so deviceid and toString never return null.
		deviceid = id == null ? "" : id;
		devicetype = Build.MODEL;
		osversion = Build.VERSION.RELEASE;
	}

	@Override
	public String toString() {
		return deviceid;
	}
}
