// Stand-in for the ERP platform (nc.bs.framework.common), the host program that loads these plug-ins: only the members that the nc code calls.
// Properties are the JVM system properties; NC home is nc.server.location; the host says whether it runs as the server.
package nc.bs.framework.common;

public class RuntimeEnv {
	private static final RuntimeEnv INSTANCE = new RuntimeEnv();

	private volatile boolean runningInServer;

	public static RuntimeEnv getInstance() {
		return INSTANCE;
	}

	public String getProperty(String key) {
		return System.getProperty(key);
	}

	public String getNCHome() {
		return System.getProperty("nc.server.location");
	}

	public boolean isRunningInServer() {
		return runningInServer;
	}

	/** The host's part. */
	public void setRunningInServer(boolean runningInServer) {
		this.runningInServer = runningInServer;
	}
}
