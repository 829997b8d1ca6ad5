/*
 * Fetches a picture over HTTP on a new thread for each uncached request, decodes it into a Bitmap,
 * stores it in a map shared by every loader and keyed by address, and posts it to an ImageZoomView
 * through a main-thread Handler. A cached address skips the thread entirely.
 */
package wa.android.task.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import wa.android.task.view.zoomimageview.ImageZoomView;

/**
 * Loads pictures from their address on a background thread and hands them to the view on the main
 * thread. Loaded pictures are kept for the process, so a second request for an address is served
 * at once.
 */
public class AsynImageLoader {
	/**
	 * Never emptied and shared by all instances; each access locks the map itself, because loader
	 * threads write while the main thread reads.
	 */
	private static final Map<String, Bitmap> CACHE = new HashMap<String, Bitmap>();
	/**
	 * Bound to the main looper, so the setImage posted from a loader thread runs on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Shows the picture at url in view. While it loads, and when it cannot be loaded, the view
	 * shows the picture of resId (0 for none).
	 */
	public void showImageAsynWithZoomImage(final ImageZoomView view, final String url, int resId) {
		Bitmap cached;
		synchronized (CACHE) {
			cached = CACHE.get(url);
		}
		if (cached != null) {
			view.setImage(cached);
			return;
		}
		// A resId of 0 skips the placeholder and leaves whatever the view already shows.
		if (resId != 0) {
			view.setImage(BitmapFactory.decodeResource(view.getResources(), resId));
		}
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				// A failed download caches nothing and keeps the placeholder, so the next call for
				// the same address tries again.
				if (bitmap == null) {
					return;
				}
				synchronized (CACHE) {
					CACHE.put(url, bitmap);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						view.setImage(bitmap);
					}
				});
			}
		}.start();
	}

	/**
	 * Returns null on any failure: a bad address, a timeout, an I/O error or data that does not
	 * decode. The timeouts are in milliseconds: 10 s to connect and 20 s for each read.
	 */
	private static Bitmap load(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
