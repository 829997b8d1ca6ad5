// Stand-in for the Baidu auto-update SDK (com.baidu.autoupdatesdk), a service that can't be had here.
// There is no update service: a download fails at once, an install does nothing.
package com.baidu.autoupdatesdk;

import android.content.Context;

public class BDAutoUpdateSDK {

	public static void cpUpdateDownload(Context context, AppUpdateInfo info, CPUpdateDownloadCallback callback) {
		callback.onFail(new UnsupportedOperationException("no update service"), "no update service");
	}

	public static void cpUpdateInstall(Context context, String apkPath) {
	}
}
