package wa.android.transaction.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import wa.android.transaction.data.Person;

/**
 * Keeps lists of persons in the shared preferences, serialized and Base64 encoded, one list per key.
 */
public class ReadAndWritePerson {
	private static final String PREFS = "transaction_person";

	public static void setPerson(Context context, ArrayList<Person> list, String key) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(list);
			oos.close();
			SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
			sp.edit().putString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The list stored under key, or null when none is stored or it cannot be read. */
	@SuppressWarnings("unchecked")
	public static List<Person> getPerson(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String data = sp.getString(key, null);
		if (data == null) {
			return null;
		}
		try {
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)));
			List<Person> list = (List<Person>) ois.readObject();
			ois.close();
			return list;
		} catch (Exception e) {
			return null;
		}
	}
}
