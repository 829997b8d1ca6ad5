// Stand-in for the ERP platform (nc.bs.logging), the host program that loads these plug-ins: only the members that the nc code calls.
// Writes to standard error.
package nc.bs.logging;

public class Logger {
	public static void debug(Object message) {
		if (Boolean.getBoolean("nc.debug")) {
			System.err.println("[DEBUG] " + message);
		}
	}

	public static void error(Object message) {
		System.err.println("[ERROR] " + message);
	}

	public static void error(Object message, Throwable thr) {
		System.err.println("[ERROR] " + message + (thr == null ? "" : ": " + thr));
	}
}
