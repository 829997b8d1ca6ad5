package wa.android.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps serializable objects in the preferences file PreferencesObject, under a key.
 */
public class PreferencesObjectUtil {

	private static final String NAME = "PreferencesObject";

	private final SharedPreferences prefs;

	public PreferencesObjectUtil(Context context) {
		prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public void saveObject(Object object, String key) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bos);
		oos.writeObject(object);
		oos.close();
		prefs.edit().putString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)).commit();
	}

	/** The object kept under the key, or null. */
	public Object readObject(String key) throws Exception {
		String text = prefs.getString(key, null);
		if (text == null) {
			return null;
		}
		ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
		try {
			return ois.readObject();
		} finally {
			ois.close();
		}
	}

	public void removeObject(String key) {
		prefs.edit().remove(key).commit();
	}
}
