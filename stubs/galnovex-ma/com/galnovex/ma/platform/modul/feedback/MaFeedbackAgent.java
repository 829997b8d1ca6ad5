// Stand-in for the galnovex feedback agent, a service that can't be had here.
// Opens no feedback screen; it only lets the app's calls run.
package com.galnovex.ma.platform.modul.feedback;

import android.content.Context;

public class MaFeedbackAgent {

	public static void setAppKey(String appKey) {
	}

	public static void openFeedbackListActivity(Context context, boolean b) {
	}
}
