// Stand-in for Tencent MTA visual tracking (com.tencent.mta.track), a service that can't be had here.
// Tracks nothing; it only lets the app's call run.
package com.tencent.mta.track;

import android.content.Context;

public class StatisticsDataAPI {

	private static final StatisticsDataAPI INSTANCE = new StatisticsDataAPI();

	public static StatisticsDataAPI instance(Context context) {
		return INSTANCE;
	}
}
