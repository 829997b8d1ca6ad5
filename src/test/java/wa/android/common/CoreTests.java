/*
 * Collects shared steps for Robolectric tests. It clears the app's static singletons, starts a
 * WAStubServer on a private copy of the server data, and offers a JUnit rule that points the app's
 * LoginManager at that server. It also provides a loop that drives the main looper until a
 * condition holds, which tests need because requests finish on Volley's threads.
 */
package wa.android.common;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import wa.android.common.network.login.LoginManager;
import wa.stub.server.WAStubServer;

/** Shared test steps: the stand-in server on its data folder, singletons, waiting on the main looper. */
public final class CoreTests {

	private CoreTests() {
	}

	/** The app keeps singletons across Application instances; each test starts clean. */
	public static void resetSingletons() {
		// Each named static field is set to null, so objects built around an earlier Application
		// are not reused by the next test.
		reset(com.android.volley.network.NetworkController.class, "instance");
		reset(com.android.volley.network.HttpHandler.class, "instance");
		reset(LoginManager.class, "instance");
		reset(wa.android.common.network.login.SavedLoginConfig.class, "instance");
		reset(wa.android.common.network.Network.class, "instance");
		reset(wa.android.common.network.prelogin.PreLoginSavedDataObject.class, "instance");
		reset(wa.android.common.network.prelogin.NetWorkDispatchService.class, "instance");
		reset(wa.android.libs.push.PushManager.class, "serviceManager");
		// This static flag is not a singleton field, so it is set back by hand to its starting
		// value.
		wa.android.crm.customer.activity.CustomerDetailActivity.needRefreshRodMajor = true; // as a new process starts it
	}

	private static void reset(Class<?> c, String field) {
		try {
			Field f = c.getDeclaredField(field);
			f.setAccessible(true);
			// The receiver is null because the field is static. A renamed or missing field fails
			// with the class and field name in the message, rather than leaving old state in
			// place.
			f.set(null, null);
		} catch (Exception e) {
			throw new IllegalStateException(c + "." + field, e);
		}
	}

	/** A stand-in server on a copy of stubs/server/data, started on a free port. */
	public static WAStubServer startServer() throws IOException {
		// Every call gets a new temporary folder, so whatever the server writes never touches the
		// checked-in data and two servers never share files.
		Path dir = Files.createTempDirectory("wa-data");
		copy(new File("stubs/server/data").toPath(), dir);
		WAStubServer server = new WAStubServer(dir.toFile());
		// Port 0 lets the system choose a free port, and getPort reports the one actually bound.
		server.start(0);
		return server;
	}

	/**
	 * A test's stand-in server ({@link #startServer()}), which the app's LoginManager points at, stopped after the test:
	 * {@code @Rule public final CoreTests.StandInServer stand = new CoreTests.StandInServer();}
	 */
	public static class StandInServer extends ExternalResource {
		private WAStubServer server;

		@Override
		protected void before() throws IOException {
			server = startServer();
			// This step must follow startServer, because the port is known only once the server
			// has started.
			LoginManager.getInstance(RuntimeEnvironment.getApplication()).setServerAddress("http", "127.0.0.1",
					String.valueOf(server.getPort()));
		}

		@Override
		protected void after() {
			server.stop();
		}

		public WAStubServer server() {
			return server;
		}
	}

	private static void copy(Path from, Path to) throws IOException {
		for (File f : from.toFile().listFiles()) {
			Path target = to.resolve(f.getName());
			// The recursion mirrors the folder tree. Files.copy fails on an existing target, which
			// cannot occur inside a freshly created folder.
			if (f.isDirectory()) {
				Files.createDirectories(target);
				copy(f.toPath(), target);
			} else {
				Files.copy(f.toPath(), target);
			}
		}
	}

	/** Runs the main looper until the condition holds (requests run on Volley's threads). */
	public static void waitFor(Callable<Boolean> condition) {
		// The 30-second limit is measured in wall-clock time, since Volley's threads run in real
		// time rather than on the paused looper.
		long end = System.currentTimeMillis() + 30000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out");
				}
				// Idling the main looper runs the callbacks that Volley posted from its threads,
				// and the short sleep gives those threads time to respond.
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
			// One more idle after the condition holds runs any work posted along with the result.
			shadowOf(Looper.getMainLooper()).idle();
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
