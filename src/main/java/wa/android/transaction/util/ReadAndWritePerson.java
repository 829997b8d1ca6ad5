/*
 * Stores and reads person lists under a key in the preferences file named by PREFS. The encoding
 * is left to SerializedListPrefs' store and load.
 */
package wa.android.transaction.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import wa.android.Contacts.utils.SerializedListPrefs;
import wa.android.transaction.data.Person;

/**
 * Keeps lists of persons in the shared preferences, serialized and Base64 encoded, one list per key.
 */
public class ReadAndWritePerson extends SerializedListPrefs {
	private static final String PREFS = "transaction_person";

	public static void setPerson(Context context, ArrayList<Person> list, String key) {
		store(context, PREFS, key, list);
	}

	/** The list stored under key, or null when none is stored or it cannot be read. */
	@SuppressWarnings("unchecked")
	public static List<Person> getPerson(Context context, String key) {
		// The cast is unchecked: a list of another element type under the key fails only when its
		// elements are used.
		return (List<Person>) load(context, PREFS, key);
	}
}
