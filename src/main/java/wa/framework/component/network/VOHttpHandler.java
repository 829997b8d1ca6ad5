/*
 * Writes a message to the Android log at a level chosen by number, tagged with the caller class's
 * simple name or a fixed tag when the class is null.
 */
package wa.framework.component.network;

import android.util.Log;

/**
 * Logging of the VO (serialized object) HTTP exchange.
 */
public class VOHttpHandler {

	/** level 0 = debug, 1 = warning, else error. */
	public static void Log(int level, Class<?> clazz, String msg) {
		String tag = clazz == null ? "VOHttpHandler" : clazz.getSimpleName();
		if (level == 0) {
			Log.d(tag, msg);
		} else if (level == 1) {
			Log.w(tag, msg);
		} else {
			Log.e(tag, msg);
		}
	}
}
