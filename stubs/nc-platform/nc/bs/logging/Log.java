// Stand-in for the ERP platform (nc.bs.logging), the host program that loads these plug-ins: only the members that the nc code calls.
// A module log; writes through Logger.
package nc.bs.logging;

public class Log {
	private final String module;

	private Log(String module) {
		this.module = module;
	}

	public static Log getInstance(String module) {
		return new Log(module);
	}

	public void debug(Object message) {
		Logger.debug(module + ": " + message);
	}

	public void error(Object message) {
		Logger.error(module + ": " + message);
	}

	public void error(Object message, Throwable thr) {
		Logger.error(module + ": " + message, thr);
	}
}
