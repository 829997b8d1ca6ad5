/*
 * Holds two static helpers shared by the NC tests. home() creates one temporary NC home per JVM
 * and publishes it through the nc.server.location system property. recorder() builds a dynamic
 * proxy that logs every interface call into a list the caller owns. Because the home is static,
 * every test class in one run shares the same directory.
 */
package nc;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The host's part for the tests: one NC home for the whole run, and services that record their calls. */
public final class NCTestSupport {

	/**
	 * Null until the first call to home(), then fixed for the rest of the JVM.
	 */
	private static File home;

	private NCTestSupport() {
	}

	/** An empty NC home, set as nc.server.location before any class reads it. */
	public static synchronized File home() throws IOException {
		// The synchronized method and this null check create exactly one directory, even when
		// several classes call home().
		if (home == null) {
			home = Files.createTempDirectory("nchome").toFile();
			System.setProperty("nc.server.location", home.getAbsolutePath());
		}
		return home;
	}

	/** A service of the given interface that records each call as "method arg1 arg2 ..." and returns null, false or 0. */
	@SuppressWarnings("unchecked")
	public static <T> T recorder(Class<T> type, final List<String> calls) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				if (method.getDeclaringClass() == Object.class) {
					// Object's own methods are answered without recording: toString gives
					// "recorder", hashCode gives 0, and equals is identity with its argument.
					return "toString".equals(method.getName()) ? "recorder" : method.getName().equals("hashCode") ? 0 : proxy == args[0];
				}
				List<Object> parts = new ArrayList<Object>();
				parts.add(method.getName());
				if (args != null) {
					parts.addAll(Arrays.asList(args));
				}
				StringBuilder sb = new StringBuilder();
				for (Object part : parts) {
					// Parts are joined by single spaces; array arguments print their elements, and
					// a null argument prints as "null".
					sb.append(sb.length() == 0 ? "" : " ").append(part instanceof Object[] ? Arrays.toString((Object[]) part) : part);
				}
				calls.add(sb.toString());
				Class<?> r = method.getReturnType();
				return r == boolean.class ? Boolean.FALSE : r == int.class ? Integer.valueOf(0) : null;
			}
		});
	}
}
