// Stand-in for the ERP platform (nc.bs.framework.common), the host program that loads these plug-ins: only the members that the nc code calls.
// The service locator: returns the service objects that the running host registered under an interface or a name; one registry for local and remote lookups.
package nc.bs.framework.common;

import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class NCLocator {
	private static final NCLocator INSTANCE = new NCLocator();

	private static final Map<String, Object> SERVICES = new ConcurrentHashMap<String, Object>();

	public static NCLocator getInstance() {
		return INSTANCE;
	}

	/** Remote lookups (SERVICELOOKUP_URL, SERVICEDISPATCH_URL) share the one registry of this host. */
	public static NCLocator getInstance(Properties props) {
		return INSTANCE;
	}

	/** The host's part: makes a service implementation known under its interface. */
	public static <T> void register(Class<T> type, T service) {
		register(type.getName(), service);
	}

	/** The host's part: makes a service known under a name; null removes it. */
	public static void register(String name, Object service) {
		if (service == null) {
			SERVICES.remove(name);
		} else {
			SERVICES.put(name, service);
		}
	}

	@SuppressWarnings("unchecked")
	public <T> T lookup(Class<T> type) {
		return (T) lookup(type.getName());
	}

	/** Throws IllegalStateException when nothing is registered under the name. */
	public Object lookup(String name) {
		Object service = SERVICES.get(name);
		if (service == null) {
			throw new IllegalStateException("no service registered: " + name);
		}
		return service;
	}
}
