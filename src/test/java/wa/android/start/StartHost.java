package wa.android.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.InetAddresses;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.InputDevice;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebView;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import com.android.volley.RequestQueue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.internal.bytecode.Sandbox;

import wa.android.common.App;
import wa.android.common.CoreTests;

import standin.oss.OssServer;
import wa.stub.server.WAStubServer;

/**
 * The device and the user of the app's start under Robolectric: the stand-in server on the data
 * folder shipped in stubs/server/data, the launcher activity of the manifest (or a named one), every
 * activity the app then starts or finishes, a user's taps and typing on the guide, connection and
 * login screens, and a PNG and a text dump of the views of each screen reached. The OSS stand-in runs
 * beside it with a folder and keys of the run, which the data's org parameters name ("${oss.*}").
 */
public class StartHost {

	public static final File DATA = new File("stubs/server/data");
	/** The page a named activity is handed as its "url" extra (-Dstart.url): the app's own web app. */
	public static final String PAGE = System.getProperty("start.url", "file:///android_asset/www/index.html");

	/**
	 * Robolectric with the manifest's Application (AppCRM). The app keeps singletons in static fields,
	 * which a process of its own would start empty: they are emptied before each test's Application
	 * is created, so each test starts as a new process would.
	 */
	public static class Runner extends RobolectricTestRunner {
		private static volatile Throwable uncaught;

		public Runner(Class<?> testClass) throws InitializationError {
			super(testClass);
		}

		@Override
		protected Class<?>[] getExtraShadows(FrameworkMethod method) {
			List<Class<?>> shadows = new ArrayList<Class<?>>(Arrays.asList(super.getExtraShadows(method)));
			shadows.add(DeviceInetAddresses.class);
			shadows.add(DeviceActivity.class);
			return shadows.toArray(new Class<?>[0]);
		}

		@Override
		protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
			sandbox.bootstrappedClass(CoreTests.class).getMethod("resetSingletons").invoke(null);
			super.beforeTest(sandbox, method, bootstrappedMethod);
			uncaught = null;
			// An exception that escapes one of the app's threads ends its process: here it fails the test.
			Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught = e);
		}

		@Override
		protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
			super.afterTest(method, bootstrappedMethod);
			if (uncaught != null) {
				throw new AssertionError("uncaught in a thread of the app", uncaught);
			}
		}
	}

	/**
	 * As on a device, only a written-out address (1.2.3.4, ::1) is numeric; under Robolectric any name that
	 * resolves counts, which makes the OSS SDK take "localhost" for an IP address.
	 */
	@Implements(InetAddresses.class)
	public static class DeviceInetAddresses {
		@Implementation
		protected static boolean isNumericAddress(String address) {
			return address.matches("[0-9]{1,3}(\\.[0-9]{1,3}){3}") || address.contains(":");
		}
	}

	/** As on a device, an activity's current focus is the focused view of its window (Robolectric keeps one set by tests). */
	@Implements(Activity.class)
	public static class DeviceActivity extends ShadowActivity {
		@Implementation
		protected View getCurrentFocus() {
			return realActivity.getWindow() == null ? null : realActivity.getWindow().getCurrentFocus();
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();
	/** The app's Volley requests queued and not yet delivered (its queue's events, watched from the start). */
	private final AtomicInteger volley = new AtomicInteger();
	private final File out;
	private final WAStubServer server = new WAStubServer(DATA);
	/** The device's pictures (MediaStore), newest first, for the photo pickers: the paths a test puts. */
	public static class Pictures extends ContentProvider {
		public static final List<String> paths = new ArrayList<String>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			for (String p : paths) {
				cursor.addRow(new Object[] { p });
			}
			return cursor;
		}
	}

	/** The OSS stand-in's folder (objects under "<bucket>/<key>"). */
	public final File ossFolder;
	public final OssServer oss;
	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<ActivityController<? extends Activity>>();
	private final Map<Activity, Integer> actions = new HashMap<Activity, Integer>();
	private final Map<Activity, Integer> requestCodes = new HashMap<Activity, Integer>();
	/** Who started each activity; an activity that finished as it started another, held for the one below it. */
	private final Map<Activity, Activity> starters = new HashMap<Activity, Activity>();
	private final Map<Activity, ActivityController<? extends Activity>> held = new HashMap<Activity, ActivityController<? extends Activity>>();
	private final StringBuilder log = new StringBuilder();
	private final List<Intent> elsewhere = new ArrayList<Intent>();
	private int screens;
	private String toast;

	/** Starts the stand-in server; screens go to the folder given (emptied first). */
	public StartHost(File out) throws IOException {
		this.out = out;
		RequestQueue queue = app instanceof App ? ((App) app).getRequestQueue() : null;
		if (queue != null) {
			queue.addRequestEventListener((request, event) -> {
				if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
					volley.incrementAndGet();
				} else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
					volley.decrementAndGet();
				}
			});
		}
		out.mkdirs();
		for (File f : out.listFiles()) {
			f.delete();
		}
		server.start(0);
		ossFolder = Files.createTempDirectory("oss").toFile();
		String key = "run" + server.getPort();
		oss = new OssServer(0, ossFolder, "crm", key, key + "-secret");
		oss.start();
		server.set("oss.endpoint", oss.getEndpoint());
		server.set("oss.accessKeyId", key);
		server.set("oss.accessKeySecret", key + "-secret");
		note("application " + app.getClass().getName() + ", server http://127.0.0.1:" + server.getPort()
				+ ", OSS " + oss.getEndpoint() + " on " + ossFolder);
	}

	public void stop() throws IOException {
		server.stop();
		oss.stop();
		Files.write(new File(out, "run.txt").toPath(), log.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** Starts the manifest's launcher activity, or the activity named (with PAGE as its "url"), as the device's launcher does. */
	public StartHost launch(String activity) {
		Intent intent = activity == null || activity.isEmpty()
				? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
				: new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, activity)
						.putExtra("url", PAGE);
		open(intent);
		return this;
	}

	/** Lets the app run and the user act until nothing is left to do; dumps and returns the last screen. */
	public Activity run() {
		Activity top;
		while ((top = settle()) != null && act(top)) {
			// next screen, or the same one after the user's action
		}
		if (top != null) {
			dump(top);
		}
		return top;
	}

	/** Taps the main board's entry of a function code (found by the name the stand-in's data gives it). */
	public Activity tap(String code) {
		String name = functionNames().get(code);
		View entry = name == null ? null : findText(top().getWindow().getDecorView(), name);
		if (entry == null && name != null && more()) {
			entry = findText(top().getWindow().getDecorView(), name);
		}
		if (entry == null) {
			throw new IllegalStateException("no entry for " + code + " (" + name + ") on " + top());
		}
		note("tap " + code + " " + name);
		click(entry);
		return run();
	}

	/** Taps the view (shown on the top screen, scrolled to as a user would) and follows what it starts. */
	public Activity tap(View v) {
		note("tap " + name(v));
		click(v);
		return run();
	}

	/** Taps the text field (shown), selects what it holds and types the text over it as a keyboard does, then lets the
	 *  app run (settle; on the login screens too, with no one else acting) and dumps the screen. Fails unless the tap
	 *  gave the field the focus in the window that has it (a field whose tap opens a picker takes no typing). */
	public Activity type(View field, String text) {
		press(field);
		if (!field.isFocused() || focused() != field.getRootView()) {
			throw new AssertionError("the tap gave no focus to " + name(field) + ": no keyboard types \"" + text + "\" into it");
		}
		note("type " + text);
		InputConnection input = field.onCreateInputConnection(new EditorInfo());
		input.setSelection(0, ((TextView) field).getText().length());
		input.commitText(text, 1);
		Activity top = settle();
		dump(top);
		return top;
	}

	/** Taps the view as tap does, and lets the app run (settle) with no one acting on the guide or login screens. */
	public Activity press(View v) {
		note("tap " + name(v));
		click(v);
		return settle();
	}

	/**
	 * The device's back key, through the window that has the focus as a device delivers it: the top window that takes
	 * keys (a dialog, a focusable popup, else the activity's own window) gets it down and, held a moment, up; a window
	 * that takes the focus meanwhile (a box the key opened) leaves the first one's up cancelled, as a device's
	 * dispatcher does. Then lets the app run (settle; no one acting on the login screens) and dumps the screen.
	 */
	public Activity back() {
		View w = focused();
		note("back on " + name(w));
		long t = SystemClock.uptimeMillis();
		w.dispatchKeyEvent(key(t, KeyEvent.ACTION_DOWN, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		w.dispatchKeyEvent(key(t, KeyEvent.ACTION_UP, focused() == w ? 0 : KeyEvent.FLAG_CANCELED));
		Activity top = settle();
		if (top != null) {
			dump(top);
		}
		return top;
	}

	private static KeyEvent key(long down, int action, int flags) {
		return new KeyEvent(down, SystemClock.uptimeMillis(), action, KeyEvent.KEYCODE_BACK, 0, 0, KeyCharacterMap.VIRTUAL_KEYBOARD,
				0, flags | KeyEvent.FLAG_FROM_SYSTEM | KeyEvent.FLAG_VIRTUAL_HARD_KEY, InputDevice.SOURCE_KEYBOARD);
	}

	/** The window that has the keys' focus: the top one shown that takes it. */
	private static View focused() {
		List<View> windows = windows();
		for (int i = windows.size() - 1; i >= 0; i--) {
			View w = windows.get(i);
			if (w.isShown() && (((WindowManager.LayoutParams) w.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
				return w;
			}
		}
		throw new IllegalStateException("no window takes keys");
	}

	/** Holds a finger on the view (shown, scrolled to as a user would) past the long-press timeout, through its window. */
	public Activity longPress(View v) {
		note("long press " + name(v));
		finger(v, 2 * ViewConfiguration.getLongPressTimeout(), .5f, .5f, .5f, .5f);
		return run();
	}

	/** Taps the text shown on the top screen (a list row, a button, a row of a panel) and follows what it starts. */
	public Activity tapText(String text) {
		View v = findText(top().getWindow().getDecorView(), text);
		if (v == null) {
			throw new IllegalStateException("no \"" + text + "\" shown on " + top());
		}
		note("tap " + text);
		click(v);
		return run();
	}

	/** Taps the home grid's "more" entry, which shows the functions past its first rows; false when there is none. */
	public boolean more() {
		View more = findText(top().getWindow().getDecorView(), app.getString(wa.android.yonyoucrm.R.string.home_more));
		if (more == null) {
			return false;
		}
		note("tap more");
		click(more);
		run();
		return true;
	}

	/** The stand-in's org parameters (WA00049 getGroupOrgParameter) with the given paramid, value pairs set. */
	public static JSONObject orgParameters(String... idsAndValues) throws Exception {
		JSONObject org = new JSONObject(new String(Files.readAllBytes(
				new File(DATA, "WA00049/getGroupOrgParameter.json").toPath()), StandardCharsets.UTF_8));
		JSONArray params = org.getJSONArray("struct").getJSONObject(0).getJSONObject("completerate").getJSONArray("paramitemlist");
		for (int i = 0; i < params.length(); i++) {
			for (int k = 0; k < idsAndValues.length; k += 2) {
				if (idsAndValues[k].equals(params.getJSONObject(i).getString("paramid"))) {
					params.getJSONObject(i).put("paramvalue", idsAndValues[k + 1]);
				}
			}
		}
		return org;
	}

	/** Function code -> name of the tabs and grid entries that the stand-in's data lists for the main board
	 *  (a data-zone function shows its figures, not its name). */
	public static Map<String, String> functionNames() {
		try {
			JSONObject data = new JSONObject(new String(Files.readAllBytes(
					new File(DATA, "WA00049/getYYCRMFunList.json").toPath()), StandardCharsets.UTF_8));
			JSONArray funcs = data.getJSONArray("struct").getJSONObject(0).getJSONObject("funlist").getJSONArray("func");
			Map<String, String> names = new LinkedHashMap<String, String>();
			for (int i = 0; i < funcs.length(); i++) {
				if ("datazone".equals(funcs.getJSONObject(i).optString("position"))) {
					continue;
				}
				names.put(funcs.getJSONObject(i).getString("code"), funcs.getJSONObject(i).getString("name"));
			}
			return names;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The first user of the stand-in's data: user code and password. */
	static String[] user() {
		try {
			JSONObject u = new JSONObject(new String(Files.readAllBytes(new File(DATA, "users.json").toPath()),
					StandardCharsets.UTF_8)).getJSONArray("users").getJSONObject(0);
			return new String[] { u.getString("usercode"), u.getString("password") };
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.peek().get();
	}

	public WAStubServer server() {
		return server;
	}

	/** What the app asked of another app or of no named activity (a call, the camera), oldest first; none is opened. */
	public List<Intent> elsewhere() {
		return elsewhere;
	}

	/** The actions ("componentid/actiontype") of the requests the app sent from the one numbered from on. */
	public List<String> actionsSince(int from) {
		List<String> actions = new ArrayList<String>();
		List<WAStubServer.Recorded> all = server.getRequests();
		for (WAStubServer.Recorded r : all.subList(from, all.size())) {
			actions.addAll(r.actions());
		}
		return actions;
	}

	/** The body of the first request from the one numbered from on that holds the text (an action type); else what was sent. */
	public String bodySince(int from, String text) {
		List<WAStubServer.Recorded> all = server.getRequests();
		for (WAStubServer.Recorded r : all.subList(from, all.size())) {
			if (r.body.contains(text)) {
				return r.body;
			}
		}
		return "no " + text + " in " + actionsSince(from);
	}

	/**
	 * Runs the main looper (its clock too) while the app starts or finishes activities and talks to
	 * the server; returns the top screen once two seconds of its time pass with none of that.
	 */
	public Activity settle() {
		long end = System.currentTimeMillis() + 30000;
		int quiet = 0;
		int requests = -1;
		while (quiet < 20 && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			String t = ShadowToast.getTextOfLatestToast();
			if (t != null && !t.equals(toast)) {
				note("toast: " + (toast = t));
			}
			Intent next = shadowOf(app).getNextStartedActivity();
			int sent = server.getRequests().size();
			if (next != null) {
				// the same start, as the instrumentation logged it with its request code (-1: no result asked)
				int request = top() == null ? -1 : shadowOf(top()).getNextStartedActivityForResult().requestCode;
				open(next);
				requestCodes.put(top(), request);
			} else if (top() != null && top().isFinishing()) {
				pop();
			} else if (sent == requests && !server.answering() && volley.get() == 0) {
				// quiet: no new request, none still being answered or on its way (Volley's threads)
				quiet++;
				try {
					Thread.sleep(20); // real time: Volley's threads talk to the server
				} catch (InterruptedException e) {
					throw new IllegalStateException(e);
				}
				continue;
			}
			requests = sent;
			quiet = 0;
		}
		return top();
	}

	/** What a user does on the guide, connection and login screens; false when there is nothing to do. */
	private boolean act(Activity a) {
		int done = actions.containsKey(a) ? actions.get(a) : 0;
		actions.put(a, done + 1);
		View enter = view(a, "guide_enter");
		View flow = view(a, "viewflow");
		View save = view(a, "connection_save");
		View login = view(a, "login_button");
		if (enter != null && shown(enter)) {
			note("tap guide_enter");
			click(enter);
		} else if (flow != null && done < 5) {
			note("swipe the guide");
			swipe(flow);
		} else if (save != null && done < 1) {
			note("connection: http 127.0.0.1:" + server.getPort());
			click((RadioButton) view(a, "connection_http"));
			type(a, "connection_address", "127.0.0.1");
			type(a, "connection_port", String.valueOf(server.getPort()));
			dump(a);
			click(save);
		} else if (login != null && done < 2) {
			String[] user = user();
			note("login as " + user[0]);
			type(a, "login_username", user[0]);
			type(a, "login_password", user[1]);
			click(login);
		} else {
			return false;
		}
		return true;
	}

	private void open(Intent intent) {
		if (intent.getComponent() == null) {
			elsewhere.add(intent);
			note("not opened (no activity named): " + intent);
			return;
		}
		if (!app.getPackageName().equals(intent.getComponent().getPackageName())) {
			elsewhere.add(intent);
			note("not opened (another app, not on this device): " + intent.getComponent().flattenToShortString());
			return;
		}
		ActivityController<? extends Activity> prev = stack.peek();
		if (prev != null) {
			dump(prev.get());
			prev.pause();
		}
		Class<? extends Activity> type;
		try {
			type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("not in the build: " + intent.getComponent().getClassName(), e);
		}
		note("open " + type.getName());
		Parcel copy = Parcel.obtain(); // the activity gets a copy of the intent, as on a device
		intent.writeToParcel(copy, 0);
		copy.setDataPosition(0);
		ActivityController<? extends Activity> next = Robolectric.buildActivity(type, Intent.CREATOR.createFromParcel(copy)).setup();
		copy.recycle();
		if (prev != null) {
			prev.stop();
			if (prev.get().isFinishing()) { // its result goes to the one below when that one shows again
				destroy(prev);
				stack.remove(prev);
				if (!stack.isEmpty()) {
					held.put(stack.peek().get(), prev);
				}
			}
		}
		starters.put(next.get(), prev == null ? null : prev.get());
		stack.push(next);
	}

	private void pop() {
		ActivityController<? extends Activity> done = stack.pop();
		note("finished " + done.get().getClass().getName());
		destroy(done.pause().stop());
		if (!stack.isEmpty()) {
			if (starters.remove(done.get()) == stack.peek().get()) {
				result(done);
			}
			if (held.containsKey(stack.peek().get())) {
				result(held.remove(stack.peek().get()));
			}
			stack.peek().restart().resume();
		}
	}

	/** Hands the finished activity's result to the one below it when that one started it for a result. */
	private void result(ActivityController<? extends Activity> done) {
		Integer request = requestCodes.remove(done.get());
		if (request != null && request >= 0) {
			note("result " + shadowOf(done.get()).getResultCode() + " to " + stack.peek().get().getClass().getName());
			shadowOf(stack.peek().get()).receiveResult(done.getIntent(), shadowOf(done.get()).getResultCode(),
					shadowOf(done.get()).getResultIntent());
		}
	}

	/** Destroys the activity and, as a device does, closes the windows it leaves (its own, a dialog still up). */
	private static void destroy(ActivityController<? extends Activity> done) {
		Object token = done.destroy().get().getWindow().getAttributes().token;
		for (View w : windows()) {
			if (((WindowManager.LayoutParams) w.getLayoutParams()).token == token) {
				done.get().getWindowManager().removeViewImmediate(w);
			}
		}
	}

	private void note(String line) {
		log.append(line).append('\n');
	}

	private static View view(Activity a, String idName) {
		int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
		return id == 0 ? null : a.findViewById(id);
	}

	private static void type(Activity a, String idName, String text) {
		EditText field = (EditText) view(a, idName);
		reveal(field);
		field.requestFocus();
		field.setText(text);
	}

	/** A fast swipe from right to left across the view (shown), through its window. */
	public static void swipe(View v) {
		finger(v, 0, .8f, .5f, .5f, .5f, .2f, .5f);
	}

	/**
	 * A finger's tap on the middle of the view's shown part, through its window as a device delivers it: the view
	 * there takes it (a text field takes the focus at its first tap, a clickable view or list row clicks once the
	 * app runs on); fails unless the view is shown and something takes the touch.
	 */
	private static void click(View v) {
		finger(v, 0, .5f, .5f, .5f, .5f);
	}

	/**
	 * A finger on the view's shown part (scrolled to), through its window as a device delivers it: down at the first
	 * point (x, y as shares of the part), moved on through the next ones 10 ms apart, held there the time given (the app
	 * running on), up at the last; fails unless the view is shown and something takes the touch.
	 */
	public static void finger(View v, long held, float... xy) {
		reveal(v);
		Rect r = new Rect();
		v.getGlobalVisibleRect(r);
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < xy.length; i += 2) {
			boolean up = i == xy.length - 2;
			if (up && held > 0) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(held));
			}
			MotionEvent e = MotionEvent.obtain(t, Math.max(t + 5 * i, SystemClock.uptimeMillis()),
					i == 0 ? MotionEvent.ACTION_DOWN : up ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
					r.left + xy[i] * r.width(), r.top + xy[i + 1] * r.height(), 0);
			e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
			boolean taken = v.getRootView().dispatchTouchEvent(e);
			e.recycle();
			if (!taken && i == 0) {
				throw new IllegalStateException("nothing to touch at " + name(v));
			}
		}
	}

	/**
	 * The windows of the device in z-order, lowest first, stacked as a device stacks them: each activity's own window
	 * in the order they were added, its dialogs above it (one shown in its onCreate too), a popup just above its window.
	 */
	private static List<View> windows() {
		List<View> added = ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(WindowManager.class))).getViews();
		Map<Object, Double> z = new HashMap<Object, Double>();
		for (int i = 0; i < added.size(); i++) {
			WindowManager.LayoutParams p = (WindowManager.LayoutParams) added.get(i).getLayoutParams();
			if (p.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
				z.put(p.token, 2.0 * i);
			}
		}
		for (int i = 0; i < added.size(); i++) {
			View w = added.get(i);
			WindowManager.LayoutParams p = (WindowManager.LayoutParams) w.getLayoutParams();
			boolean sub = p.type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && p.type <= WindowManager.LayoutParams.LAST_SUB_WINDOW;
			double at = p.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION ? z.get(p.token)
					: z.getOrDefault(p.token, 2.0 * i) + (sub ? .5 : 1); // a popup's token is the window it pops up on
			z.put(w, at);
			z.put(w.getWindowToken(), at);
		}
		List<View> stacked = new ArrayList<View>(added);
		stacked.sort(Comparator.comparing(z::get));
		return stacked;
	}

	/** The next window above the window that v is the root of (null if none, or v is no window's root). */
	private static View next(View v) {
		List<View> windows = v.getParent() instanceof View ? null : windows();
		int at = windows == null ? -1 : windows.indexOf(v);
		return at < 0 || at == windows.size() - 1 ? null : windows.get(at + 1);
	}

	/**
	 * Whether a user sees the view: visible up its parents, wider and higher than nothing, inside each parent
	 * and the window, once a scroll view that holds it is scrolled to it, and not under a window shown above its
	 * window that takes every touch (a dialog) or lies over its middle (a popup).
	 */
	public static boolean shown(View v) {
		if (!v.isShown() || v.getWidth() <= 0 || v.getHeight() <= 0) {
			return false;
		}
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		int x = at[0] + v.getWidth() / 2, y = at[1] + v.getHeight() / 2;
		for (View w = next(v.getRootView()); w != null; w = next(w)) {
			int flags = ((WindowManager.LayoutParams) w.getLayoutParams()).flags;
			w.getLocationOnScreen(at);
			if (w.isShown() && ((flags & (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) == 0
					|| new Rect(at[0], at[1], at[0] + w.getWidth(), at[1] + w.getHeight()).contains(x, y))) {
				return false;
			}
		}
		RectF r = new RectF(0, 0, v.getWidth(), v.getHeight());
		for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
			View p = (View) c.getParent();
			c.getMatrix().mapRect(r);
			r.offset(c.getLeft(), c.getTop());
			if (p instanceof ScrollView) {
				r.offset(0, -Math.max(0, Math.min(r.top, c.getHeight() - p.getHeight())));
			} else if (p instanceof HorizontalScrollView) {
				r.offset(-Math.max(0, Math.min(r.left, c.getWidth() - p.getWidth())), 0);
			} else {
				r.offset(-p.getScrollX(), -p.getScrollY());
			}
			if (!r.intersect(0, 0, p.getWidth(), p.getHeight())) {
				return false;
			}
		}
		return true;
	}

	/** Scrolls the scroll views that hold the view to it, as a user would; fails naming it unless it is shown. */
	private static void reveal(View v) {
		if (!shown(v)) {
			throw new AssertionError("not shown: " + name(v));
		}
		v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
	}

	/** A view as a failure names it: its class, id and text, its size, and whether it is hidden. */
	static String name(View v) {
		String id = "";
		try {
			id = v.getId() == View.NO_ID ? "" : " #" + v.getResources().getResourceEntryName(v.getId());
		} catch (RuntimeException e) {
			id = " #" + Integer.toHexString(v.getId());
		}
		return v.getClass().getSimpleName() + id + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "")
				+ " (" + v.getWidth() + "x" + v.getHeight() + (v.isShown() ? "" : ", hidden") + ")";
	}

	/** The places that the location stand-in finds around the device ("amap.places"): "name|lat|lng|address|city|code|kind" a line. */
	public static void places(String lines) throws IOException {
		File places = new File(RuntimeEnvironment.getApplication().getCacheDir(), "places.txt");
		Files.write(places.toPath(), lines.getBytes(StandardCharsets.UTF_8));
		System.setProperty("amap.places", places.getPath());
	}

	/**
	 * The first view shown under v (v too; when v is a window's root, in the windows above too) that is a text showing
	 * exactly that text; where none is, the lists there are scrolled on, most of a screen at a time, as a user looks
	 * for it. Null if none.
	 */
	public static View findText(View v, String text) {
		View found = shownText(v, text);
		List<View> lists = new ArrayList<View>();
		scrollables(v, lists);
		for (int i = 0; found == null && i < lists.size(); i++) {
			View list = lists.get(i);
			for (int page = 0; found == null && page < 200 && list.canScrollVertically(1); page++) {
				if (list instanceof AbsListView) {
					((AbsListView) list).scrollListBy(list.getHeight() * 3 / 4);
				} else {
					list.scrollBy(0, list.getHeight() * 3 / 4);
				}
				layout(v.getRootView());
				found = shownText(v, text);
			}
		}
		return found;
	}

	private static View shownText(View v, String text) {
		if (v instanceof TextView && shown(v) && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = shownText(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return next(v) == null ? null : shownText(next(v), text);
	}

	private static void scrollables(View v, List<View> into) {
		if ((v instanceof AbsListView || v instanceof RecyclerView) && shown(v)) {
			into.add(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			scrollables(((ViewGroup) v).getChildAt(i), into);
		}
		if (next(v) != null) {
			scrollables(next(v), into);
		}
	}

	/** Lays the window out again at its size, as the next frame would. */
	private static void layout(View root) {
		root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
		root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
	}

	/** The first view under v (v too) of that type; null if none. */
	public static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** A finger's tap on the row of a list that shows the text (the list scrolled to it as a user would). */
	public static void touch(ViewGroup list, String text) {
		View shownText = findText(list, text);
		for (int i = 0; shownText != null && i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (texts(row, new ArrayList<String>()).contains(text)) {
				touch(list, row);
				return;
			}
		}
		throw new IllegalStateException("no " + text + " in " + texts(list, new ArrayList<String>()));
	}

	/** A finger's tap on the middle of a row of a list (a RecyclerView's too, which takes no item click), through its window. */
	public static void touch(ViewGroup list, View row) {
		click(row);
	}

	/** The texts shown on a screen (in view, or in a scroll view's reach; when v is a window's root, of the windows above too). */
	public static List<String> texts(View v, List<String> into) {
		if (v instanceof TextView && shown(v)) {
			into.add(((TextView) v).getText().toString());
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			texts(((ViewGroup) v).getChildAt(i), into);
		}
		return next(v) == null ? into : texts(next(v), into);
	}

	/** Writes NN-Activity.png (the window drawn) and NN-Activity.txt (its view tree, and a dialog's). */
	public void dump(Activity a) {
		String base = String.format("%02d-%s", ++screens, a.getClass().getSimpleName());
		note("screen " + base);
		View root = a.getWindow().getDecorView();
		DisplayMetrics dm = a.getResources().getDisplayMetrics();
		Bitmap bitmap = Bitmap.createBitmap(dm.widthPixels, dm.heightPixels, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// as a device draws frame after frame: what a drawing starts (a view placing its children) shows in the next
		for (int frame = 0; frame < 2; frame++) {
			root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, dm.widthPixels, dm.heightPixels);
			canvas.drawColor(Color.WHITE);
			root.draw(canvas);
			shadowOf(Looper.getMainLooper()).idle();
		}
		StringBuilder text = new StringBuilder(a.getClass().getName()).append('\n');
		tree(root, 0, text);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			text.append("dialog:\n");
			tree(dialog.getWindow().getDecorView(), 1, text);
		}
		try (OutputStream png = new FileOutputStream(new File(out, base + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
			Files.write(new File(out, base + ".txt").toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void tree(View v, int depth, StringBuilder text) {
		for (int i = 0; i < depth; i++) {
			text.append("  ");
		}
		String name = v.getClass().getName();
		text.append(name.startsWith("android.") ? v.getClass().getSimpleName() : name);
		if (v.getId() != View.NO_ID) {
			try {
				text.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
			} catch (RuntimeException e) {
				text.append(" #").append(Integer.toHexString(v.getId()));
			}
		}
		if (v instanceof TextView) {
			text.append(" \"").append(((TextView) v).getText()).append('"');
		}
		if (v instanceof WebView) {
			text.append(" url=").append(shadowOf((WebView) v).getLastLoadedUrl());
		}
		if (v.getVisibility() != View.VISIBLE) {
			text.append(v.getVisibility() == View.GONE ? " GONE" : " INVISIBLE");
		}
		text.append('\n');
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			tree(((ViewGroup) v).getChildAt(i), depth + 1, text);
		}
	}
}
