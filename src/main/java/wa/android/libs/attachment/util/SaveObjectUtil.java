/*
 * Objects go through Java serialization and then Base64 without line breaks into a private
 * preferences file; readObject reverses the same steps. Every change uses commit, which writes
 * synchronously, so the value is stored when the method returns.
 */
package wa.android.libs.attachment.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps serializable objects in the app's preferences (Base64 of their serialized form) under a key.
 */
public class SaveObjectUtil {
	private static final String PREFS = "SaveObjectUtil";
	private final SharedPreferences prefs;

	public SaveObjectUtil(Context context) {
		prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** Stores the object under key; a null or unserializable object removes the key. */
	public void saveObject(Object object, String key) {
		if (!(object instanceof Serializable)) {
			// The key is removed rather than left holding an older object.
			prefs.edit().remove(key).commit();
			return;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			// close flushes the object stream, so toByteArray holds the complete serialized form.
			out.close();
			prefs.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).commit();
		} catch (Exception e) {
			// A failure while serializing, such as a field inside the object that is not
			// serializable, also removes the key.
			prefs.edit().remove(key).commit();
		}
	}

	/** The object stored under key, or null. */
	public Object readObject(String key) {
		String text = prefs.getString(key, null);
		if (text == null) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// Broken text, or a stored class that cannot be read back, gives null, the same as a
			// missing key.
			return null;
		}
	}
}
