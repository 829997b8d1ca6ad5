package wa.android.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;

import wa.android.common.network.login.LoginManager;
import wa.stub.server.WAStubServer;

/** Shared test steps: the stand-in server on its data folder, singletons, waiting on the main looper. */
public final class CoreTests {

	private CoreTests() {
	}

	/** The app keeps singletons across Application instances; each test starts clean. */
	public static void resetSingletons() {
		reset(com.android.volley.network.NetworkController.class, "instance");
		reset(com.android.volley.network.HttpHandler.class, "instance");
		reset(LoginManager.class, "instance");
		reset(wa.android.common.network.login.SavedLoginConfig.class, "instance");
		reset(wa.android.common.network.Network.class, "instance");
		reset(wa.android.common.network.prelogin.PreLoginSavedDataObject.class, "instance");
		reset(wa.android.common.network.prelogin.NetWorkDispatchService.class, "instance");
	}

	private static void reset(Class<?> c, String field) {
		try {
			Field f = c.getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, null);
		} catch (Exception e) {
			throw new IllegalStateException(c + "." + field, e);
		}
	}

	/** A stand-in server on a copy of stubs/server/data, started on a free port. */
	public static WAStubServer startServer() throws IOException {
		Path dir = Files.createTempDirectory("wa-data");
		copy(new File("stubs/server/data").toPath(), dir);
		WAStubServer server = new WAStubServer(dir.toFile());
		server.start(0);
		return server;
	}

	private static void copy(Path from, Path to) throws IOException {
		for (File f : from.toFile().listFiles()) {
			Path target = to.resolve(f.getName());
			if (f.isDirectory()) {
				Files.createDirectories(target);
				copy(f.toPath(), target);
			} else {
				Files.copy(f.toPath(), target);
			}
		}
	}

	/** Waits for the poll that ModuleCRM starts after a login, then forgets the requests so far. */
	public static void afterLogin(WAStubServer server) {
		waitFor(() -> {
			for (WAStubServer.Recorded r : server.getRequests()) {
				if (r.actions().contains("WA00005/readpushmsg")) {
					return true;
				}
			}
			return false;
		});
		server.clearRequests();
	}

	/** Runs the main looper until the condition holds (requests run on Volley's threads). */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 30000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out");
				}
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
			shadowOf(Looper.getMainLooper()).idle();
		} catch (AssertionError e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Taps the shown text on the screen as a finger would (the list item or the clickable view that
	 * holds it) and runs what is posted, without following the screens it starts.
	 */
	public static void tapText(Activity a, String text) {
		View root = a.getWindow().getDecorView();
		android.util.DisplayMetrics dm = a.getResources().getDisplayMetrics();
		root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, dm.widthPixels, dm.heightPixels);
		View v = findText(root, text);
		if (v == null) {
			throw new AssertionError("\"" + text + "\" not shown on " + a);
		}
		for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int pos = list.getPositionForView(v);
				list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
				break;
			}
			if (v.hasOnClickListeners()) {
				v.performClick();
				break;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View findText(View v, String text) {
		if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = findText(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
