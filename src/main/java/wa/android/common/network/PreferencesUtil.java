/*
 * Stores every setting as a string in one private SharedPreferences file named COMMON, keyed by
 * the constants below. Callers pass a Context on each call, and nothing is cached here.
 */
package wa.android.common.network;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtil {

	public static final String NAME_COMMON = "COMMON";
	public static final String SERVER_IP = "SERVER_IP";
	public static final String SERVER_PORT = "SERVER_PORT";
	public static final String SERVER_ADDRESS = "SERVER_ADDRESS";
	public static final String PRODUCT_ID = "PRODUCT_ID";// 产品容器ID
	public static final String USER_ID = "USER_ID"; // 用户ID
	public static final String USER_NAME = "USER_NAME";
	public static final String GROUP_ID = "GROUP_ID";
	public static final String GROUP_CODE = "GROUP_CODE";
	public static final String GROUP_NAME = "GROUP_NAME";
	/**
	 * The value stored under this constant is SERVICE_ID, which differs from the constant's name.
	 */
	public static final String SERVICE_CODE = "SERVICE_ID";// 操作码
	public static final String LOGIN_SESSION = "LOGIN_SESSION"; // 登录会话
    public static final String LOGIN_SESSION_4POLL = "LOGIN_SESSION_4POLL"; //登录会话，为轮询服务使用
	public static final String SESSION_ID_HEADER = "SESSION_ID_HEADER"; // 用于放置到http协议头的会话
	public static final String SESSION_ID_SP = "SESSION_ID_SP"; // 用于保存到sharedpreference的会话key
	public static final String LOGIN_SERVICECODERES_SIZE = "LOGIN_SERVICECODERES_SIZE";
	public static final String LAST_VERSION = "LAST_VERSION";
	public static final String USER_PASS = "USER_PASS";
	public static final String DEVICE_INFO = "DEVICE_INFO";
	public static final String IS_AUTOLOGIN = "IS_AUTOLOGIN";

	/**
	 * A key that was never written yields an empty string rather than null, so callers cannot tell
	 * unset from stored-empty.
	 */
	public static String readPreference(Context context, String key) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				NAME_COMMON, Context.MODE_PRIVATE);
		return sharedPreferences.getString(key, "");
	}

	public static void writePreference(Context context, String key,
			String content) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				NAME_COMMON, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, content);
		// commit writes synchronously on the calling thread, and its boolean result is ignored
		// here.
		editor.commit();
	}

}
