/*
 * Reports whether the active network is a connected Wi-Fi network. A missing ConnectivityManager,
 * or no active network, gives false.
 */
package wa.android.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of network the device is on.
 */
public class ConnectionStatusUtil {

	public static boolean isWifiConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
