/*
 * Holds the phone book's person lists in one preferences file, contacts_person, with one list per
 * key. The pager's category lists are stored here too, under keys made from their parameters and
 * the user id. Writing and reading go through the shared serialized store.
 */
package wa.android.Contacts.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import wa.android.Contacts.data.PersonVO;

/**
 * Keeps the phone book's local person lists (favourites, recently viewed) in the shared
 * preferences, serialized and Base64 encoded, one list per key.
 */
public class ReadAndWritePerson extends SerializedListPrefs {
	private static final String PREFS = "contacts_person";

	public static void setPerson(Context context, List<PersonVO> list, String key) {
		// Copied into an ArrayList, which is Serializable, whatever List type the caller gave.
		store(context, PREFS, key, new ArrayList<PersonVO>(list));
	}

	/** The list stored under key; an empty list when none is stored or it cannot be read. */
	@SuppressWarnings("unchecked")
	public static List<PersonVO> getPerson(Context context, String key) {
		// The cast checks only that the value is a List; the elements are not checked here.
		List<PersonVO> list = (List<PersonVO>) load(context, PREFS, key);
		return list == null ? new ArrayList<PersonVO>() : list;
	}
}
