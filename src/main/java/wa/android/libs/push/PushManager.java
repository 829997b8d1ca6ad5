/*
 * Singleton entry point that registers an app for push and stops the push service. Registration
 * checks its input, builds an APPINFO, saves it through PushUtil.setAppinfo and then starts the
 * ServiceManager. The ServiceManager is a static field shared by every call and is created on
 * first use from whatever context that call passes. pushStateChanged is the only method that does
 * not create it, so a register or unregister call must come first.
 */
package wa.android.libs.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.List;

import wa.android.libs.push.data.APPINFO;
import wa.androidpn.client.ServiceManager;

public class PushManager {
	private static PushManager pushManager = null;
	private static ServiceManager serviceManager = null;
	private SharedPreferences sharedPrefs;
	private Context context;
	private static long time = 30 * 1000;
	private static String TAG = PushManager.class.getSimpleName();

	private PushManager() {

	}

	/**
	 * 获取
	 * 
	 * @return
	 */
	public static synchronized PushManager getInstance() {
		if (null == pushManager) {
			pushManager = new PushManager();
		}
		return pushManager;
	}

	/**
	 * 注册PUSH
	 * 
	 * @param context
	 * @param userid
	 * @param usercode
	 * @param serviceids
	 * @param appid
	 * @param ip
	 * @param port
	 * @param packagename
	 * @param classname
	 * @param icon
	 * @param notificationProcessorImpl
	 * @return
	 */
	public synchronized boolean registerApp(Context context,
			List<String> userid, String usercode, List<String> serviceids,
			String appid, String ip, int port, String packagename,
			String classname, String icon, String notificationProcessorImpl) {
		
		
		// Created once from the first caller's context and kept for every later call.
		if (serviceManager == null) {
			serviceManager = new ServiceManager(context);
		}
		boolean flag = false;
		// Registration is refused when appid is null or empty, or when both the user id list and
		// the usercode are empty. For example, appid "a" with an empty user list and usercode "u"
		// passes.
		if (appid == null || 0 == appid.length()
				|| ((userid == null || userid.size() == 0) && (usercode == null || 0 == usercode
						.length()))) {
			return flag;
		}

		// Returns "" if the state was never written, and that value is stored unchanged as
		// isNeedPush.
		String isNeedPush = PushUtil.readPreference(context,
				ConstUtil.PUSH_STATE);

		// This constructor pairs serviceids with userid by index, so serviceids must be non-null
		// and userid must be at least as long. Otherwise the exception reaches the caller.
		APPINFO newinfo = new APPINFO(appid, packagename, classname,
				isNeedPush, icon, usercode, serviceids, userid,
				notificationProcessorImpl);
		flag = writeToFile(context, ip, port, newinfo);
		return flag;
	}

	/**
	 * Saves the app info, ip and port to preferences and then starts the service. Any exception
	 * from either step, including a null file from the builder, gives false.
	 */
	private boolean writeToFile(Context context, String ip, int port,
			APPINFO newinfo) {
		boolean res = false;
		try {
			// 加内容添加到文件
			String devid = "";
			// The device id passed here is not what gets stored; PushUtil takes it from
			// getDeviceID.
			PushUtil.setAppinfo(context, ip, port, newinfo, devid);
			Log.i("ma-push", newinfo.toString());
			// 重新启动服务
			serviceManager.startService();
			res = true;
		} catch (Exception e) {
			Log.i("ma-push", "err in Regist");
			e.printStackTrace();
			res = false;
		}
		return res;
	}

	/**
	 * Delegates with isProcess set to true.
	 */
	public Boolean unRegisterApp(Context context, String userid,
			String usercode, List<String> serviceids, String appid) {
		return unRegisterApp(context, userid, usercode, serviceids, appid, true);
	}

	/**
	 * Only stops the service and always returns true; the stored registration in preferences is
	 * left as it is.
	 */
	public Boolean unRegisterApp(Context context) {
		if (serviceManager == null) {
			serviceManager = new ServiceManager(context);
		}
		serviceManager.stopService();
		return true;
	}

	/**
	 * Only stops the service; it returns false if stopping throws, and the stored preferences are
	 * not changed.
	 */
	public Boolean unRegisterApp(Context context, String userid,
			String usercode, List<String> serviceids, String appid,
			Boolean isProcess) {
		if (serviceManager == null) {
			serviceManager = new ServiceManager(context);
		}
		Boolean flag = true;
		if (sharedPrefs == null)
			sharedPrefs = context.getSharedPreferences(ConstUtil.SHAREPUSH, Context.MODE_PRIVATE);
		try {
			// 先结束服务
			serviceManager.stopService();
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

	/**
	 * Uses serviceManager without creating it, so a register or unregister call must have run
	 * first.
	 */
	public void pushStateChanged(String appid, String ip, String state) {
		serviceManager.pushStateChanged(appid, ip, state);
	}

}
