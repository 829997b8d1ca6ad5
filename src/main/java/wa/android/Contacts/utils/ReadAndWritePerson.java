package wa.android.Contacts.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import wa.android.Contacts.data.PersonVO;

/**
 * Keeps the phone book's local person lists (favourites, recently viewed) in the shared
 * preferences, serialized and Base64 encoded, one list per key.
 */
public class ReadAndWritePerson {
	private static final String PREFS = "contacts_person";

	public static void setPerson(Context context, List<PersonVO> list, String key) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(new ArrayList<PersonVO>(list));
			oos.close();
			SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
			sp.edit().putString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The list stored under key; an empty list when none is stored or it cannot be read. */
	@SuppressWarnings("unchecked")
	public static List<PersonVO> getPerson(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String data = sp.getString(key, null);
		if (data == null) {
			return new ArrayList<PersonVO>();
		}
		try {
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)));
			List<PersonVO> list = (List<PersonVO>) ois.readObject();
			ois.close();
			return list;
		} catch (Exception e) {
			return new ArrayList<PersonVO>();
		}
	}
}
