/*
 * Writes each object with Java serialization to a file named by its key under cacheinfo, and reads
 * it back the same way. Saving again under the same key overwrites the file. Both methods catch
 * every failure: saveObject returns false and readObject returns null. A null result therefore
 * cannot tell a missing key from an unreadable file or a stored null.
 */
package wa.android.uniteentrance.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps serializable objects of the app list (board pictures, versions) in files, one a key, in
 * the app's files folder cacheinfo.
 */
public class SaveCacheInfoUtil {

	private final File dir;

	public SaveCacheInfoUtil(Context context) {
		// Only the path is built here. The folder is created on the first save.
		dir = new File(context.getFilesDir(), "cacheinfo");
	}

	/**
	 * The object and everything it refers to must be Serializable, or false is returned.
	 */
	public boolean saveObject(Object object, String key) {
		try {
			dir.mkdirs();
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)));
			try {
				out.writeObject(object);
			} finally {
				out.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** The object kept under the key, or null. */
	public Object readObject(String key) {
		File file = new File(dir, key);
		// A missing key returns null without opening a stream.
		if (!file.isFile()) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
