/*
 * Loads pictures from their addresses into image views through the Universal Image Loader, cached
 * in memory and on disk. A single instance per process sets the loader up once when it is first
 * asked for; each loadImage call then builds its display options and hands the request to the
 * loader.
 */
package wa.android.bitmap.utls;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import wa.android.transaction.util.ImageLoaderIniter;

/**
 * Shows pictures from their address in image views, cached in memory and on disk (through the
 * Universal Image Loader).
 */
public class BitmapUtil {
	private static BitmapUtil instance;

	private BitmapUtil(Context context) {
		// Runs only once, since the constructor is reached only through getInstance.
		ImageLoaderIniter.ImageLoaderInit(context);
	}

	public static synchronized BitmapUtil getInstance(Context context) {
		if (instance == null) {
			// The application context is kept, so the shared instance holds no activity.
			instance = new BitmapUtil(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Loads url into imageView. defaultResId (0 for none) shows while loading and when the picture
	 * cannot be had; key names the picture in the memory cache instead of its address (null for the
	 * address).
	 */
	public void loadImage(String key, String url, ImageView imageView, int defaultResId) {
		// Options are built afresh on every call; there is no shared set to change.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
		if (defaultResId != 0) {
			builder.showImageOnLoading(defaultResId).showImageForEmptyUri(defaultResId).showImageOnFail(defaultResId);
		}
		if (key != null) {
			// The key is only stored as the view's tag; the loader is given the address unchanged,
			// and a null key leaves any earlier tag in place.
			imageView.setTag(key);
		}
		ImageLoader.getInstance().displayImage(url, imageView, builder.build());
	}
}
