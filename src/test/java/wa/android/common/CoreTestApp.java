package wa.android.common;

import com.android.volley.toolbox.Volley;

import java.util.List;

import wa.android.common.activity.AboutActivity;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.login.LoginManager;

/**
 * The core's Application for tests while AppCRM (which needs other parts) can't compile: app id and
 * version as AppCRM sets them, and one module that asks for the default organisation at login and
 * opens its main class (AboutActivity stands in for the main board) after it. CrmTestApp runs
 * AppCRM's own module instead.
 */
public class CoreTestApp extends App {

	public static final Class<?> MAIN_CLASS = AboutActivity.class;

	@Override
	public void onCreate() {
		CoreTests.resetSingletons();
		super.onCreate();
		wa.android.common.utils.PreferencesUtil.newInstance(this);
		setRequestQueue(Volley.newRequestQueue(this));
		setNotificationProcessor(new NotificationProcessor() {
			@Override
			public void processNotificationIntent(android.content.Intent intent, wa.android.common.activity.BaseActivity activity) {
				processed.add(intent);
			}
		});
	}

	/** The notification intents handed to the notification processor (CRMNotificationProcesser's place). */
	public final java.util.List<android.content.Intent> processed = new java.util.ArrayList<android.content.Intent>();

	@Override
	protected void initConfig() {
		config.setAppId("NSMYYCRM151111A");
		setAppVersion(new int[] { 1, 6 });
	}

	@Override
	protected void loadModules(List<Module> modules) {
		Module main = new Module(null, MAIN_CLASS) {
			@Override
			public void appendRequestVO(WARequestVO vo) {
				vo.addWAActionVO("WA00049", WAReqActionVO.createCommonActionVO("getDefaultOrg"));
			}
		};
		setLoginVODecorator(main);
		LoginManager.getInstance(this).addLoginVODecorator(main);
		modules.add(main);
		config.setMainModule(main);
	}

	/** The requests that sent the user back to the login screen. */
	public final java.util.List<WARequestVO> transferred = new java.util.ArrayList<WARequestVO>();

	@Override
	public void transferLoginActivity(WARequestVO requestVO) {
		transferred.add(requestVO);
	}
}
