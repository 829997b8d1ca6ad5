/*
 * Runs the login flow over the request classes. It builds the login request, sends it through the
 * App's network controller, reads the result of the login action and stores what came back in
 * SavedLoginConfig. One instance, bound to the application context, holds the modules' decorators,
 * which add their actions to every login request, and the listeners told of each login state
 * change. Relogin replays the saved credentials. Logout clears the session preference whether or
 * not the server answers. Calls that cast the context to App need it to be that class.
 */
package wa.android.common.network.login;

import android.content.Context;

import com.android.volley.network.HttpHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wa.android.common.App;
import wa.android.common.network.RequestListener;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.network.WAResStructVO;
import wa.android.common.utils.PreferencesUtil;
import wa.android.libs.poll.data.DeviceInfoVO;
import wa.android.constants.CommonActionTypes;
import wa.android.constants.CommonComponentIds;
import wa.android.constants.CommonServers;

/**
 * The login: the server address, the login request (component WA00001, action login, with the
 * actions the modules add), the silent relogin after a session timeout and the login state.
 */
public class LoginManager {

	public static final String LOGIN_COMPONENT_ID = CommonComponentIds.WA00001;

	/**
	 * Created lazily by getInstance. The application context of the first caller's context is kept
	 * for the life of the process.
	 */
	private static LoginManager instance;

	private final Context context;

	private final List<LoginVODecorator> decorators = new ArrayList<LoginVODecorator>();

	private final List<OnLoginStateChanged> stateListeners = new ArrayList<OnLoginStateChanged>();

	private LoginManager(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized, so concurrent first calls create only one instance. The context passed on
	 * later calls is ignored.
	 */
	public static synchronized LoginManager getInstance(Context context) {
		if (instance == null) {
			instance = new LoginManager(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * A decorator that is already present, judged by equals, is not added again. Decorators run in
	 * registration order in createLoginRequestVO.
	 */
	public void addLoginVODecorator(LoginVODecorator decorator) {
		if (!decorators.contains(decorator)) {
			decorators.add(decorator);
		}
	}

	public void addOnLoginStateChanged(OnLoginStateChanged listener) {
		if (!stateListeners.contains(listener)) {
			stateListeners.add(listener);
		}
	}

	/**
	 * Only the two OK states and the two FAILED states change the App's login flag. Other states,
	 * such as the session timeout, only reach the listeners. The loop walks a copy, so a listener
	 * may register another listener while it is being called.
	 */
	public void performLoginStateChanged(int state) {
		// When the stored context is not an App, the flag is left as it is and only the listeners
		// run.
		App app = context instanceof App ? (App) context : null;
		if (app != null) {
			if (state == OnLoginStateChanged.LOGIN_OK || state == OnLoginStateChanged.LOGIN_RELOGIN_OK) {
				app.setLogin(true);
			} else if (state == OnLoginStateChanged.LOGIN_FAILED
					|| state == OnLoginStateChanged.LOGIN_RELOGIN_FAILED) {
				app.setLogin(false);
			}
		}
		for (OnLoginStateChanged l : new ArrayList<OnLoginStateChanged>(stateListeners)) {
			l.onLoginStateChanged(state);
		}
	}

	/** Keeps the server connection: protocol (http/https), address and port. */
	public void setServerAddress(String protocol, String ip, String port) {
		String url = protocol + "://" + ip
				+ (port == null || port.length() == 0 ? "" : ":" + port);
		SavedLoginConfig config = SavedLoginConfig.getInstance(context);
		config.prepair2Modify(context);
		config.setIp(ip == null ? "" : ip);
		config.setPort(port == null ? "" : port);
		config.setUrl(url);
		config.commitModify();
		// The protocol is also handed to the HttpHandler singleton, as well as being part of the
		// saved URL.
		HttpHandler.getInstance(context).setTransportProtocol(protocol);
	}

	public String getServerUrl() {
		return SavedLoginConfig.getInstance(context).getUrl();
	}

	/** The login request: WA00001/login with usercode and password, plus the modules' actions. */
	public WARequestVO createLoginRequestVO(String userName, String password, RequestListener listener) {
		WARequestVO vo = new WARequestVO(listener);
		// The login action is added before any decorator runs, so it is always action 0 of
		// WA00001, which is where getLoginResult looks for it. Decorators may add further actions
		// to the same component or to others.
		WAReqActionVO login = WAReqActionVO.createCommonActionVO(CommonActionTypes.LOGIN);
		login.addPar("usercode", userName);
		login.addPar("password", password);
		vo.addWAActionVO(LOGIN_COMPONENT_ID, login);
		for (LoginVODecorator d : decorators) {
			d.appendRequestVO(vo);
		}
		return vo;
	}

	/** Sends the login; the listener gets the answered request, or the failure code. */
	public void login(String userName, String password, RequestListener listener) {
		// The address is the URL saved by setServerAddress plus the WA servlet path.
		WARequestVO vo = createLoginRequestVO(userName, password, listener);
		((App) context).getNetworkController().request(
				getServerUrl() + CommonServers.SERVER_SERVLET_WA, vo);
	}

	/** The result of the login action of an answered login request (null when there is none). */
	public static WAResActionVO getLoginResult(WARequestVO vo) {
		// Gives null when the component is missing, or when the login action got no answer.
		WAReqActionVO action = vo.getReqActionVO(LOGIN_COMPONENT_ID, 0);
		return action == null ? null : action.resActionVO;
	}

	/**
	 * Keeps what a successful login answered: the user's id and, for the push and poll services,
	 * each service code with that id; and the device it was made on (id, model, system version),
	 * which the h5 pages' deviceinfo service hands on.
	 */
	@SuppressWarnings("rawtypes")
	public void saveLoginResult(WARequestVO vo, String userName, String password) {
		// Each returned struct adds one servicecode/usrid entry, and the user id comes from
		// login.userid in the struct's first value. The id carries over from earlier structs.
		// Example: struct A with userid u1, then struct B without one, give [{A,u1},{B,u1}]. With
		// B first, B would get "".
		WAResActionVO res = getLoginResult(vo);
		String userId = "";
		JSONArray services = new JSONArray();
		if (res != null) {
			for (WAResStructVO struct : res.responseList) {
				try {
					Map data = (Map) struct.returnValue.get(0);
					Map login = (Map) data.get("login");
					if (login != null && login.get("userid") != null) {
						userId = (String) login.get("userid");
					}
					JSONObject service = new JSONObject();
					service.put("servicecode", struct.serviceCode == null ? "" : struct.serviceCode);
					service.put("usrid", userId);
					services.put(service);
				} catch (RuntimeException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		SavedLoginConfig config = SavedLoginConfig.getInstance(context);
		config.prepair2Modify(context);
		config.setUserName(userName);
		config.setPassword(password);
		config.setUserId(userId);
		config.setLoginSession(PreferencesUtil.readPreference(context, "SESSION_ID"));
		config.setLoginSession4Poll(services.toString());
		// The device info is stored as a JSON text of deviceid, devicetype and osversion. A JSON
		// error only leaves it unset, and the other settings are still committed.
		DeviceInfoVO device = new DeviceInfoVO(context);
		try {
			config.setDeviceInfo(new JSONObject().put("deviceid", device.deviceid)
					.put("devicetype", device.devicetype).put("osversion", device.osversion).toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		config.commitModify();
	}

	/**
	 * Logs in again with the saved user (after a session timeout); on success the listener gets
	 * the login request, else REQUEST_FAILED_RELOGIN_ERROR.
	 */
	public void requestRelogin(final RequestListener listener) {
		// These are the credentials that saveLoginResult kept after the last successful login.
		final SavedLoginConfig config = SavedLoginConfig.getInstance(context);
		final String user = config.getUserName();
		final String pass = config.getPassword();
		login(user, pass, new RequestListener() {
			@Override
			public void onRequested(WARequestVO vo) {
				WAResActionVO res = getLoginResult(vo);
				// Flag 0 is success. Any other flag, or a missing login answer, counts as a failed
				// relogin.
				if (res != null && res.flag == 0) {
					saveLoginResult(vo, user, pass);
					performLoginStateChanged(OnLoginStateChanged.LOGIN_RELOGIN_OK);
					// The caller's listener is told only after the new result is saved and the
					// state listeners have run.
					listener.onRequested(vo);
				} else {
					performLoginStateChanged(OnLoginStateChanged.LOGIN_RELOGIN_FAILED);
					listener.onRequestFailed(RequestListener.REQUEST_FAILED_RELOGIN_ERROR);
				}
			}

			@Override
			public void onRequestFailed(int errorCode) {
				performLoginStateChanged(OnLoginStateChanged.LOGIN_RELOGIN_FAILED);
				// The original error code is replaced, so callers see REQUEST_FAILED_RELOGIN_ERROR
				// for every relogin failure.
				listener.onRequestFailed(RequestListener.REQUEST_FAILED_RELOGIN_ERROR);
			}
		});
	}

	/**
	 * Leaves the logged-in state: sends WA00001/logout with the session, then forgets the session
	 * (the user and the server stay).
	 */
	public void logout() {
		// The state changes to logged out at once, before any server is contacted.
		performLoginStateChanged(OnLoginStateChanged.LOGIN_FAILED);
		String url = getServerUrl();
		// When no server URL is saved, nothing is sent and only the local session is cleared.
		if (url == null || url.length() == 0) {
			PreferencesUtil.writePreference(context, "SESSION_ID", "");
			return;
		}
		WARequestVO vo = new WARequestVO(new RequestListener() {
			@Override
			public void onRequested(WARequestVO vo) {
				// The session is cleared in both callbacks, so the local logout never depends on
				// the server's answer.
				PreferencesUtil.writePreference(context, "SESSION_ID", "");
			}

			@Override
			public void onRequestFailed(int errorCode) {
				PreferencesUtil.writePreference(context, "SESSION_ID", "");
			}
		});
		vo.addWAActionVO(LOGIN_COMPONENT_ID, WAReqActionVO.createCommonActionVO(CommonActionTypes.LOGOUT));
		((App) context).getNetworkController().request(url + CommonServers.SERVER_SERVLET_WA, vo);
	}

	/**
	 * Reports the session timeout to the listeners first, and then hands the request to the App's
	 * transferLoginActivity.
	 */
	public void transferLoginActivity(WARequestVO requestVO) {
		performLoginStateChanged(OnLoginStateChanged.LOGIN_SESSION_TIMEOUT);
		((App) context).transferLoginActivity(requestVO);
	}
}
