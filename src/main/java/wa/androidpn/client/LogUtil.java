/*
 * Builds log tags by prefixing a class's simple name with a fixed marker, e.g. Notifier gives
 * Androidpn_Notifier.
 */
package wa.androidpn.client;

/**
 * 日志工具类
 */

public class LogUtil {

	public static String makeLogTag(Class cls) {
		return "Androidpn_" + cls.getSimpleName();
	}

}
