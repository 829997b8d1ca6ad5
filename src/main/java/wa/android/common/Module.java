/*
 * Base class for a feature of the app. App.loadModules registers the instances, and after a good
 * login LoginActivity calls onLoginSuccessfully on every module in list order. As a
 * LoginVODecorator it can add actions to the login request; this base adds none, and its
 * isManiModule accepts every server version.
 */
package wa.android.common;

import android.content.Context;
import android.content.Intent;

import wa.android.common.network.WARequestVO;
import wa.android.common.network.login.LoginVODecorator;

/**
 * A functional module of the app: it adds its actions to the login request and, after the
 * login, opens its main screen.
 */
public class Module implements LoginVODecorator {

	private final String id;

	private final Class<?> mainClazz;

	private String title;

	public Module(String id, Class mainClazz) {
		this.id = id;
		this.mainClazz = mainClazz;
	}

	public String getId() {
		return id;
	}

	public Class getMainClazz() {
		return mainClazz;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public void appendRequestVO(WARequestVO vo) {
	}

	/** Opens the module's main screen. */
	public void onLoginSuccessfully(WARequestVO requestVO, Context context) {
		// A module built with a null class opens nothing; because every module runs this after
		// login, several modules with classes would each start a screen.
		if (mainClazz != null) {
			Intent intent = new Intent(context, mainClazz);
			context.startActivity(intent);
		}
	}

	/** Whether this module is the main one for the server version given (prelogin "appversion"). */
	public boolean isManiModule(String waversion) {
		return true;
	}
}
