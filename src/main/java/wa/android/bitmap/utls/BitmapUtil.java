package wa.android.bitmap.utls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures (from an http(s) address or a file path) into image views off the main thread,
 * keeping recent ones in memory.
 */
public class BitmapUtil {

	private static BitmapUtil instance;

	private final Context context;

	private final Handler main = new Handler(Looper.getMainLooper());

	private final ExecutorService executor = Executors.newFixedThreadPool(3);

	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};

	private BitmapUtil(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized BitmapUtil getInstance(Context context) {
		if (instance == null) {
			instance = new BitmapUtil(context);
		}
		return instance;
	}

	/**
	 * Shows the picture at the address in the view; the placeholder resource (0 = none) shows
	 * until it is loaded. The key names the picture in the cache (null: the address).
	 */
	public void loadImage(String key, final String address, final ImageView view, int placeholderResId) {
		if (address == null || view == null) {
			return;
		}
		final String cacheKey = key == null ? address : key;
		Bitmap cached = cache.get(cacheKey);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}
		if (placeholderResId != 0) {
			view.setImageResource(placeholderResId);
		}
		view.setTag(cacheKey);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(address);
				if (bitmap == null) {
					return;
				}
				cache.put(cacheKey, bitmap);
				main.post(new Runnable() {
					@Override
					public void run() {
						if (cacheKey.equals(view.getTag())) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap decode(String address) {
		try {
			if (address.startsWith("http://") || address.startsWith("https://")) {
				HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(30000);
				InputStream in = conn.getInputStream();
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
					conn.disconnect();
				}
			}
			String path = address.startsWith("file://") ? address.substring("file://".length()) : address;
			return BitmapFactory.decodeFile(path);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
