/*
 * Keeps serializable objects as files in an ACache folder in the app's cache directory, one file
 * per key, written with standard Java serialization. Reads and writes never throw: a failed write
 * removes its file, and a failed read gives null.
 */
package wa.android.bitmap.utls;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A small file cache of serializable objects in the app's cache folder, one file per key.
 */
public class ACache {
	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
		// Called on every get; the result is not checked, so a missing folder shows up only as
		// failed puts.
		dir.mkdirs();
	}

	public static ACache get(Context context) {
		// Each call gives a new instance over the same folder, so all instances see the same
		// files.
		return new ACache(new File(context.getCacheDir(), "ACache"));
	}

	private File fileOf(String key) {
		// Files are named by the key's hash code, so keys with equal hashes, such as "Aa" and "BB"
		// (both 2112), share one file, and the later put replaces the earlier.
		return new File(dir, String.valueOf(key.hashCode()));
	}

	public void put(String key, Serializable value) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileOf(key)));
			try {
				out.writeObject(value);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			// Removes a half-written file, so a later read gives null rather than part of an
			// object.
			fileOf(key).delete();
		}
	}

	/** The object stored under key, or null when there is none or it cannot be read. */
	public Object getAsObject(String key) {
		File file = fileOf(key);
		if (!file.exists()) {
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
			return null;
		}
	}

	public boolean remove(String key) {
		// False when there was no file under that key.
		return fileOf(key).delete();
	}
}
