/*
 * Stores objects as the Base64 text of their Java serialization in a private preferences file, and
 * reverses this on read. Failures are logged, not thrown, so callers only see a missing value.
 */
package wa.android.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps serializable objects in the preferences file PreferencesObject, under a key.
 */
public class PreferencesObjectUtil {

	private static final String NAME = "PreferencesObject";
	private static final String TAG = "PreferencesObjectUtil";

	private final SharedPreferences prefs;

	public PreferencesObjectUtil(Context context) {
		prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	/** Keeps the object under the key; an object that can't be serialized is not kept. */
	public void saveObject(Object object, String key) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			// The object and everything it references must be Serializable. Otherwise
			// NotSerializableException, which is an IOException, is logged here.
			oos.writeObject(object);
			oos.close();
			// commit writes synchronously, so the value is on disk by the time saveObject returns.
			// A later save under the same key overwrites this one.
			prefs.edit().putString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)).commit();
		} catch (IOException e) {
			Log.e(TAG, "can't keep " + key, e);
		}
	}

	/** The object kept under the key, or null (also when it can't be read back). */
	public Object readObject(String key) {
		String text = prefs.getString(key, null);
		if (text == null) {
			return null;
		}
		try {
			// A class that is no longer present raises ClassNotFoundException. An incompatible
			// class version raises InvalidClassException, which is an IOException. Both end in
			// null.
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
			try {
				return ois.readObject();
			} finally {
				ois.close();
			}
		} catch (IOException | ClassNotFoundException e) {
			Log.e(TAG, "can't read " + key, e);
			return null;
		}
	}

	public void removeObject(String key) {
		// Afterwards readObject returns null for the key. Removing a key that is absent changes
		// nothing.
		prefs.edit().remove(key).commit();
	}
}
