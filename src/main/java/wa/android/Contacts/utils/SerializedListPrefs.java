/*
 * Stores one serializable value per key in a named preferences file by serializing it and Base64
 * encoding the bytes as a string; load reverses both steps. Failures never reach the caller: store
 * prints the error and leaves the earlier value, and load returns null.
 */
package wa.android.Contacts.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps serializable values in the shared preferences file prefs, Base64 encoded, one value per key:
 * the common part of the phone books' person stores (Contacts and transaction ReadAndWritePerson).
 */
public class SerializedListPrefs {

	protected static void store(Context context, String prefs, String key, Serializable value) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(value);
			// Closing flushes the object stream, so the byte array is complete before it is read.
			oos.close();
			SharedPreferences sp = context.getSharedPreferences(prefs, Context.MODE_PRIVATE);
			// commit writes before returning, so a load right after sees the new value.
			sp.edit().putString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)).commit();
		} catch (Exception e) {
			// Nothing is written, so the old value under key stays.
			e.printStackTrace();
		}
	}

	/** The value stored under key, or null when none is stored or it cannot be read. */
	protected static Object load(Context context, String prefs, String key) {
		SharedPreferences sp = context.getSharedPreferences(prefs, Context.MODE_PRIVATE);
		String data = sp.getString(key, null);
		if (data == null) {
			return null;
		}
		try {
			// Decoded with the same flags it was encoded with.
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)));
			Object value = ois.readObject();
			ois.close();
			return value;
		} catch (Exception e) {
			return null;
		}
	}
}
