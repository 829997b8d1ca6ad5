/*
 * Callback for login state changes; the int it receives is meant to be one of the five constants
 * below, numbered 0 to 4.
 */
package wa.android.common.network.login;

public interface OnLoginStateChanged {
	static final int LOGIN_OK					= 0;
	static final int LOGIN_FAILED				= 1;
	static final int LOGIN_SESSION_TIMEOUT		= 2;
	static final int LOGIN_RELOGIN_OK			= 3;
	static final int LOGIN_RELOGIN_FAILED		= 4;
	
	void onLoginStateChanged(int state);
}
