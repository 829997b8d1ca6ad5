/*
 * Keeps the history in memory and leaves storing it to the caller. parseData fills the list from
 * text obtained with read, add updates it, and getData returns the array to pass to write. Nothing
 * is saved until write is called.
 */
package wa.android.task.vo;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * A search history: the newest query first, at most MAX_SIZE queries, kept as a JSON array in the
 * shared preferences file and key that the screen chooses.
 */
public class SearchListData {
	public static final int MAX_SIZE = 10;
	private final Context context;
	/**
	 * Newest first, and never longer than MAX_SIZE after parseData or add.
	 */
	private final List<String> list = new ArrayList<String>();

	public SearchListData(Context context) {
		this.context = context;
	}

	/** The stored text under key in the preferences file name, or defValue when none is stored. */
	public String read(String key, String defValue, String name) {
		SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		return sp.getString(key, defValue);
	}

	/** Stores the plain text value under key (an empty value clears the stored history). */
	public void write(String key, String value, String name) {
		write(key, value, name, null);
	}

	/** Stores data under key; an empty array stores emptyValue instead. */
	public void write(String key, String emptyValue, String name, String[] data) {
		String value = emptyValue;
		// A null or empty array stores emptyValue as it is; otherwise the strings are stored as
		// JSON array text, such as ["a","b"].
		if (data != null && data.length > 0) {
			JSONArray array = new JSONArray();
			for (String s : data) {
				array.put(s);
			}
			value = array.toString();
		}
		SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		// commit writes synchronously and blocks the calling thread until the file is written.
		sp.edit().putString(key, value).commit();
	}

	/** Replaces the history with the stored text; text that is not a JSON array gives an empty one. */
	public void parseData(String data) {
		list.clear();
		if (data == null || data.length() == 0) {
			return;
		}
		try {
			JSONArray array = new JSONArray(data);
			// Reading stops at MAX_SIZE, so stored text with 15 entries keeps only the first 10.
			for (int i = 0; i < array.length() && list.size() < MAX_SIZE; i++) {
				list.add(array.getString(i));
			}
		} catch (JSONException e) {
			// A failure part-way through leaves the list empty rather than partly filled.
			list.clear();
		}
	}

	/** Puts query first; an older equal entry is dropped and the oldest goes beyond MAX_SIZE. */
	public void add(String query) {
		// With the history [b, a, c], add(a) gives [a, b, c]; when 10 entries are already held, a
		// new query drops the 10th.
		list.remove(query);
		list.add(0, query);
		while (list.size() > MAX_SIZE) {
			list.remove(list.size() - 1);
		}
	}

	/** The newest query, or null when the history is empty. */
	public String getHeadElement() {
		return list.isEmpty() ? null : list.get(0);
	}

	public List<String> getStringList() {
		// Returns a copy, so callers cannot change the history through it.
		return new ArrayList<String>(list);
	}

	public String[] getData() {
		return list.toArray(new String[list.size()]);
	}
}
