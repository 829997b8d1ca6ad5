// Stand-in for Tencent MTA analytics (com.tencent.stat), a service that can't be had here.
// Records nothing and sends nothing; it only lets the app's calls run.
package com.tencent.stat;

import android.content.Context;

import java.util.Properties;

public class StatService {

	public static void setContext(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void trackCustomKVEvent(Context context, String event, Properties properties) {
	}
}
