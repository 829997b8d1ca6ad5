// Stand-in for the Baidu auto-update SDK (com.baidu.autoupdatesdk): the download progress callback.
package com.baidu.autoupdatesdk;

public interface CPUpdateDownloadCallback {

	void onStart();

	void onPercent(int percent, long rcvLen, long fileSize);

	void onStop();

	void onDownloadComplete(String apkPath);

	void onFail(Throwable throwable, String message);
}
