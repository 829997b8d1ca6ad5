/*
 * Plain settings holder filled once by App.initConfig and read by the screens. Resource ids of 0
 * mean unset, and callers then skip setting the image. Settings rows are appended in place through
 * getSetOptions.
 */
package wa.android.common;

import java.util.ArrayList;
import java.util.List;

import wa.android.common.activity.SettingOption;

/**
 * The app's configuration, filled by {@link App#initConfig()}: app id, the pictures of the welcome
 * and about screens and of the icon, the settings options and the main module.
 */
public class AppConfig {

	/**
	 * appId and pushSeviceWithBadge are static, so their instance setters change the value for
	 * every AppConfig, and both survive App.onCreate replacing App.config; LoginActivity reads the
	 * app id through the static getter for the prelogin.
	 */
	private static String appId = "";

	private static boolean pushSeviceWithBadge = false;

	private int welcomeResId;
	private int aboutResId;
	private int iconResId;

	/**
	 * Returned directly rather than copied, so callers add rows to this list itself.
	 */
	private final List<SettingOption> setOptions = new ArrayList<SettingOption>();

	private Module mainModule;

	/** Whether the user may set the server connection (protocol, address, port). */
	public boolean shouldSetLink = true;

	public static String getAppId() {
		return appId;
	}

	public void setAppId(String id) {
		appId = id;
	}

	public static boolean isPushSeviceWithBadge() {
		return pushSeviceWithBadge;
	}

	public void setPushSeviceWithBadge(boolean withBadge) {
		pushSeviceWithBadge = withBadge;
	}

	public int getWelcomeResId() {
		return welcomeResId;
	}

	public void setWelcomeResId(int welcomeResId) {
		this.welcomeResId = welcomeResId;
	}

	public int getAboutResId() {
		return aboutResId;
	}

	public void setAboutResId(int aboutResId) {
		this.aboutResId = aboutResId;
	}

	public int getIconResId() {
		return iconResId;
	}

	public void setIconResId(int iconResId) {
		this.iconResId = iconResId;
	}

	public List<SettingOption> getSetOptions() {
		return setOptions;
	}

	public Module getMainModule() {
		return mainModule;
	}

	public void setMainModule(Module mainModule) {
		this.mainModule = mainModule;
	}
}
