/*
 * Each start command runs its own download thread, so several apps can download at once. Each
 * thread stops the service with its own startId, so the service ends only after the last one
 * finishes. A missing url stops at once. download streams the response into the external files
 * folder, or into the internal one when external storage is unavailable. It returns null on any
 * failure, and then nothing is offered for installation.
 */
package wa.android.uniteentrance.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads another app of the app list (extras "url", "appname", "iconpath") into the app's
 * download folder, then offers it for installation.
 */
public class DownloadAppService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String url = intent == null ? null : intent.getStringExtra("url");
		final String appname = intent == null ? null : intent.getStringExtra("appname");
		if (url == null || url.length() == 0) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		new Thread() {
			@Override
			public void run() {
				// Example: appname "Mail" gives Mail.apk, and an empty or missing name gives
				// app.apk. An earlier file with the same name is overwritten.
				File apk = download(url, (appname == null || appname.length() == 0 ? "app" : appname) + ".apk");
				if (apk != null) {
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
					// NEW_TASK is needed because a service has no task of its own to start an
					// activity in.
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						startActivity(install);
					} catch (RuntimeException e) {
						// A device with no app for the package type only logs this. The file stays
						// in the download folder.
						Log.w("DownloadAppService", "no installer for " + apk, e);
					}
				}
				// Reached on success and failure alike, so the service always stops for this
				// start.
				stopSelf(startId);
			}
		}.start();
		return START_NOT_STICKY;
	}

	File download(String address, String fileName) {
		try {
			File dir = getExternalFilesDir("download");
			if (dir == null) {
				dir = new File(getFilesDir(), "download");
			}
			dir.mkdirs();
			File file = new File(dir, fileName);
			HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
			// 15 s to connect and 60 s between reads. A stall longer than that throws, and
			// download returns null.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(60000);
			// An HTTP error status throws here, before the file is opened.
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			} finally {
				out.close();
				in.close();
				conn.disconnect();
			}
			return file;
		} catch (Exception e) {
			Log.w("DownloadAppService", "download failed: " + address, e);
			return null;
		}
	}
}
