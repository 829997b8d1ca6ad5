/*
 * Looks up a cached file by path. It throws FileNotFoundException, a subclass of IOException, when
 * the path is missing or is a folder, so callers can treat both cases like any other read failure.
 */
package wa.android.uniteentrance.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Files kept for the app list (downloaded icons).
 */
public class FileUtil {

	/** The cached file at the path; IOException when there is none. */
	public static File getCacheFile(String path) throws IOException {
		File file = new File(path);
		if (!file.isFile()) {
			throw new FileNotFoundException(path);
		}
		return file;
	}
}
