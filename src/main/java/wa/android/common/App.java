/*
 * Holds the process-wide state that screens and network code reach through getApplication().
 * onCreate first gives the static config a fresh instance for initConfig to fill, then rebuilds
 * the module list through loadModules, so config is always filled before any module is added.
 * addActivity and removeActivity keep an ordered list of open screens. Its last entry counts as
 * the top screen, which decides isRunning and is the fallback target for notifications. The
 * request queue, notification processor, login decorator, version info and login flag are plain
 * holders set from outside. A tapped-notification intent waits in intentServiceStart until
 * processNotification consumes it.
 */
package wa.android.common;

import android.app.Activity;
import android.content.Intent;
import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.network.NetworkController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.Network;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.login.LoginVODecorator;
import wa.android.common.versioncheck.VersionInfo;

/**
 * The application base: configuration, modules, the network, the open screens, the login state
 * and the notification that started the app.
 */
public abstract class App extends Application {

	/**
	 * Static so screens can read it without an App reference, as AboutActivity and LoginActivity
	 * do; onCreate replaces it with a new instance, so values set on the old one before that are
	 * dropped.
	 */
	public static AppConfig config = new AppConfig();

	/**
	 * Major and minor version. AboutActivity shows them as "major.minor" and WelcomeActivity
	 * compares only index 1 with the "isshow" preference, so the array needs at least two entries.
	 */
	protected int[] appVersion = new int[] { 1, 0 };

	private final List<Module> modules = new ArrayList<Module>();

	/**
	 * Kept in addActivity order; the last entry is what getContext returns as the top screen.
	 */
	private final List<BaseActivity> activities = new ArrayList<BaseActivity>();

	/**
	 * Free-form key/value store shared across screens; putting an existing key replaces its
	 * earlier value.
	 */
	private final Map<String, Object> globalVariables = new HashMap<String, Object>();

	private RequestQueue requestQueue;

	private NotificationProcessor notificationProcessor;

	private LoginVODecorator loginVODecorator;

	private VersionInfo versionInfo;

	private boolean login = false;

	/** The intent of a tapped notification, handled by {@link #processNotification(Activity)}. */
	public Intent intentServiceStart = null;

	@Override
	public void onCreate() {
		super.onCreate();
		// Replaced before initConfig so the subclass always fills a fresh AppConfig.
		config = new AppConfig();
		initConfig();
		// Cleared first so the list holds exactly what loadModules adds.
		modules.clear();
		loadModules(modules);
	}

	/** Fills {@link #config}: app id, pictures, settings options, version. */
	protected abstract void initConfig();

	/** Adds the app's modules. */
	protected abstract void loadModules(List<Module> modules);

	/** Opens the login screen after a failed relogin or a session timeout. */
	public abstract void transferLoginActivity(WARequestVO requestVO);

	public AppConfig getConfig() {
		return config;
	}

	public List<Module> getModules() {
		return modules;
	}

	public void setAppVersion(int[] version) {
		this.appVersion = version;
	}

	public int[] getAppVersion() {
		return appVersion;
	}

	public void setRequestQueue(RequestQueue queue) {
		this.requestQueue = queue;
	}

	public RequestQueue getRequestQueue() {
		return requestQueue;
	}

	public NetworkController getNetworkController() {
		// Passes the current queue; before setRequestQueue has been called, that queue is null.
		return NetworkController.getInstance(this, requestQueue);
	}

	public Network getNetworkInstance() {
		return Network.getInstance(this);
	}

	public void setNotificationProcessor(NotificationProcessor processor) {
		this.notificationProcessor = processor;
	}

	public NotificationProcessor getNotificationProcessor() {
		return notificationProcessor;
	}

	public void setLoginVODecorator(LoginVODecorator decorator) {
		this.loginVODecorator = decorator;
	}

	public LoginVODecorator getLoginVODecorator() {
		return loginVODecorator;
	}

	public void addActivity(BaseActivity activity) {
		activities.add(activity);
	}

	public void removeActivity(BaseActivity activity) {
		activities.remove(activity);
	}

	/** The screen on top (the one opened last and not yet destroyed), or null. */
	public BaseActivity getContext() {
		// Example: after addActivity(A), addActivity(B) and removeActivity(B), this returns A; an
		// empty list gives null instead of throwing.
		return activities.isEmpty() ? null : activities.get(activities.size() - 1);
	}

	public BaseActivity getTopActivity() {
		return getContext();
	}

	/** Finishes every open screen. */
	public void finishAllActivities() {
		// Iterates over a copy, so the loop is not disturbed if a screen removes itself from the
		// list while it is being finished.
		for (BaseActivity a : new ArrayList<BaseActivity>(activities)) {
			a.finish();
		}
	}

	public VersionInfo getVersionInfo() {
		return versionInfo;
	}

	public void setVersionInfo(VersionInfo versionInfo) {
		this.versionInfo = versionInfo;
	}

	public void addGlobalVariable(String key, Object value) {
		globalVariables.put(key, value);
	}

	public Object getGlobalVariables(String key) {
		return globalVariables.get(key);
	}

	public Object removeGlobalVariable(String key) {
		return globalVariables.remove(key);
	}

	/** Whether a screen of the app is open. */
	public boolean isRunning() {
		return !activities.isEmpty();
	}

	public boolean isLogin() {
		return login;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}

	/** Hands a notification that started the app to the notification processor, once. */
	public void processNotification(Activity activity) {
		// With no processor set, the intent is kept for a later call rather than dropped.
		Intent intent = intentServiceStart;
		if (intent == null || notificationProcessor == null) {
			return;
		}
		// Cleared before handing on, so a second call finds null and returns; each notification is
		// processed once.
		intentServiceStart = null;
		// A non-BaseActivity or null argument falls back to the top screen, which may itself be
		// null when no screen is open.
		BaseActivity base = activity instanceof BaseActivity ? (BaseActivity) activity : getContext();
		notificationProcessor.processNotificationIntent(intent, base);
	}

	public void processNotification() {
		// When no screen is open, getContext gives null, the overload falls back to getContext
		// again, and the processor receives null.
		processNotification(getContext());
	}
}
