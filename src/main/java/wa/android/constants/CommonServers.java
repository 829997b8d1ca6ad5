/*
 * Reads the server address from the saved login configuration on every call, so a changed setting
 * takes effect at once. The servlet path is kept as a separate constant.
 */
package wa.android.constants;

import android.content.Context;

import wa.android.common.network.login.SavedLoginConfig;

/**
 * The server's address (as set on the login or connection screen) and its servlets.
 */
public class CommonServers {

	public static final String SERVER_SERVLET_WA = "/servlet/waservlet";

	public static String getServerAddress(Context context) {
		return SavedLoginConfig.getInstance(context).getUrl();
	}
}
