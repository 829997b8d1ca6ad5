/*
 * Holds the saved login settings in a single shared instance: user name, password, server address,
 * ip, port, auto-login flag, device info and two session strings. The constructor fills each field
 * by calling getV with that field's key constant. Each setter updates its field and then passes
 * the same key and value to setKV, so the getters always read the in-memory copy. Callers obtain
 * the object only through getInstance.
 */
package wa.android.common.network.login;

import android.content.Context;

import wa.android.common.utils.AbsSaveDataObject;

public class SavedLoginConfig extends AbsSaveDataObject {

	/**
	 * This class is singleton
	 */
	private SavedLoginConfig(Context context) {
		// The base class is given null; the context is used only for the getV reads below.
		super(null);

		userName	= getV(context, USER_NAME);
		password	= getV(context, USER_PASS);
		url			= getV(context, SERVER_ADDRESS);
		// The match is case-sensitive, so a stored null, empty string or "TRUE" gives false; only
		// "true", which is what String.valueOf writes in setAutoLogin, gives true.
		isAutoLogin	= "true".equals(getV(context, IS_AUTOLOGIN));
		
		ip			= getV(context, SERVER_IP);
		port		= getV(context, SERVER_PORT);
		
		deviceInfo	= getV(context, DEVICE_INFO);
		
		loginSession		= getV(context, LOGIN_SESSION);
		loginSession4Poll	= getV(context, LOGIN_SESSION_4_POLL);
	}

	private static SavedLoginConfig instance = null;
	/**
	 * Get the singleton object
	 */
	public static synchronized SavedLoginConfig getInstance(Context context) {
		// Being synchronized means concurrent first calls build only one instance; later calls
		// ignore their context argument.
		if (instance == null) {
			// A null context throws NullPointerException here, but only on the first call.
			instance = new SavedLoginConfig(context.getApplicationContext());
		}

		return instance;
	}

	/**
	 * These are the keys passed to getV and setKV; each setter uses the key that belongs to its
	 * own field.
	 */
	public static final String USER_NAME		= "USER_NAME";
	public static final String USER_PASS		= "USER_PASS";
	public static final String SERVER_ADDRESS	= "SERVER_ADDRESS";
	public static final String SERVER_IP		= "SERVER_IP";
	public static final String SERVER_PORT		= "SERVER_PORT";
	public static final String IS_AUTOLOGIN		= "IS_AUTOLOGIN";
	public static final String DEVICE_INFO		= "DEVICE_INFO";
	public static final String USER_ID			= "USER_ID";
	public static final String LOGIN_SESSION	= "LOGIN_SESSION";
	/**
	 * The login session for polling requests.
	 */
	public static final String LOGIN_SESSION_4_POLL	= "LOGIN_SESSION_4_POLL";


	/**
	 * Cached values returned directly by the getters; they change only through the setters below.
	 */
	private String userName = null;
	private String userId = null;
	
	private String password = null;
	private String ip = null;
	private String port = null;
	private String url = null;
	
	private boolean isAutoLogin = false;
	private String loginSession = null;
	private String loginSession4Poll = null;
	private String deviceInfo = null;

	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		// The field is updated before setKV is called, and a null value is passed on unchanged.
		this.userName = userName;
		setKV(USER_NAME, userName);
	}

	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
		setKV(USER_PASS, password);
	}

	public String getUrl() {
		return url;
	}
	public void setUrl(String newUrl) {
		this.url = newUrl;
		setKV(SERVER_ADDRESS, url);
	}

	public boolean isAutoLogin() {
		return isAutoLogin;
	}
	public void setAutoLogin(boolean isAutoLogin) {
		// setKV is called only when the flag actually changes, so setting the current value again
		// does nothing.
		if (this.isAutoLogin != isAutoLogin) {
			this.isAutoLogin = isAutoLogin;
			setKV(IS_AUTOLOGIN, String.valueOf(isAutoLogin));
		}
	}

	public String getLoginSession() {
		return loginSession;
	}
	public void setLoginSession(String loginSession) {
		this.loginSession = loginSession;
		setKV(LOGIN_SESSION, loginSession);
	}

	public String getLoginSession4Poll() {
		return loginSession4Poll;
	}
	public void setLoginSession4Poll(String loginSession4Poll) {
		this.loginSession4Poll = loginSession4Poll;
		setKV(LOGIN_SESSION_4_POLL, loginSession4Poll);
	}

	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
		setKV(SERVER_IP, ip);
	}

	public String getPort() {
		return port;
	}
	public void setPort(String port) {
		this.port = port;
		setKV(SERVER_PORT, port);
	}

	public String getDeviceInfo() {
		return deviceInfo;
	}
	public void setDeviceInfo(String deviceInfo) {
		this.deviceInfo = deviceInfo;
		setKV(DEVICE_INFO, deviceInfo);
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
		setKV(USER_ID, userId);
	}
}
