// Stand-in for the galnovex mobile analytics agent (page tracking), a service that can't be had here.
// Records nothing and sends nothing.
package com.galnovex.ma.platform.modul.analytics;

import android.content.Context;

public class MaMobclickAgent {

	public static void onPageStart(Context context, String page) {
	}

	public static void onPageEnd(Context context, String page) {
	}
}
