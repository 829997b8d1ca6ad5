/*
 * Each call opens the COMMON preferences and commits at once, so writes are synchronous. The forms
 * without a Context depend on newInstance having been called first.
 */
package wa.android.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value settings of the app, kept in the preferences file COMMON (as SavedLoginConfig).
 * Absent keys read as "". The forms without a Context use the one given to {@link #newInstance}.
 */
public class PreferencesUtil {

	public static final String NAME_COMMON = "COMMON";

	/**
	 * Holds the application context whenever there is one, so an Activity passed in is not kept
	 * alive.
	 */
	private static Context appContext;

	public static void newInstance(Context context) {
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME_COMMON, Context.MODE_PRIVATE);
	}

	public static String readPreference(Context context, String key) {
		// Because absent keys read as "", a read cannot tell an absent key from one written with
		// an empty value. delPreference is what removes a key.
		return prefs(context).getString(key, "");
	}

	public static void writePreference(Context context, String key, String value) {
		// commit blocks until the file is written, so a following read sees the new value.
		prefs(context).edit().putString(key, value).commit();
	}

	public static void delPreference(Context context, String key) {
		prefs(context).edit().remove(key).commit();
	}

	public static String readPreference(String key) {
		return readPreference(appContext, key);
	}

	public static void writePreference(String key, String value) {
		writePreference(appContext, key, value);
	}

	public static void delPreference(String key) {
		delPreference(appContext, key);
	}
}
