/*
 * Configures the ImageLoader singleton on its first call and does nothing after that, so any
 * screen can call it from onCreate. Images are cached in memory and on disk by default. The memory
 * cache is an LRU capped at 2 * 1024 * 1024 = 2097152 bytes.
 */
package wa.android.transaction.util;

import android.content.Context;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up the Universal Image Loader once per process, with memory and disk caching.
 */
public class ImageLoaderIniter {

	public static void ImageLoaderInit(Context context) {
		if (ImageLoader.getInstance().isInited()) {
			return;
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();
		// Uses the application context, so the singleton holds no activity.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.defaultDisplayImageOptions(options)
				.build();
		ImageLoader.getInstance().init(config);
	}
}
