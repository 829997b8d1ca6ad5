/*
 * Opens another app for an AppItemVO, or offers to download it when it is not installed.
 * jumpIntent first scans running tasks, and isAppRunning also stores the found top activity in the
 * item, which showInstalledAppDetails then brings to the front. Otherwise, or if that fails,
 * launchInstalledApp starts the app's first page with the saved login settings. An
 * ActivityNotFoundException there shows a dialog whose confirm button starts DownloadAppService.
 */
package wa.android.uniteentrance.util;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import java.util.List;

import wa.android.common.network.login.SavedLoginConfig;
import wa.android.uniteentrance.R;
import wa.android.uniteentrance.data.AppItemVO;
import wa.android.uniteentrance.service.DownloadAppService;

/**
 * 应用跳转操作类
 * 
 */
public class AppJumpUtil {
	private Context context;

	public AppJumpUtil(Context context) {
		this.context = context;
	}

	/**
	 * 根据应用信息跳转到相应的界面
	 * 
	 */
	public void jumpIntent(AppItemVO appItemVO) {
		// isAppRunning must run first, because it sets the current page class that
		// showInstalledAppDetails uses.
		if (isAppRunning(appItemVO)) {
			try {
				showInstalledAppDetails(context, appItemVO);
			} catch (Exception e) {
				// Exceptions thrown by this fallback are not caught here.
				launchInstalledApp(appItemVO);
			}
		} else {
			try {
				launchInstalledApp(appItemVO);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
				alertDialogBuilder(appItemVO.getLoadurl(), appItemVO.getName(),
						appItemVO.getIconpath());
			}
		}

	}

	/**
	 * 进入已运行的应用
	 */
	public void showInstalledAppDetails(Context context,
			AppItemVO appItemVO) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// The class is the top activity recorded by isAppRunning, so the app reopens on the page
		// it was showing.
		intent.setClassName(appItemVO.getPakagename(),
				appItemVO.getCurrentPageDesc());
		// NEW_TASK allows starting from a non-Activity context and, together with
		// RESET_TASK_IF_NEEDED, brings an existing task of that app to the front.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		context.startActivity(intent);
	}

	/**
	 * 进入未运行并安装成功的应用
	 */
	private void launchInstalledApp(AppItemVO appItemVO) {
		SavedLoginConfig cfg = SavedLoginConfig.getInstance(context);
		Intent intent = new Intent();
		// An empty first-page class falls back to the common WelcomeActivity inside the target
		// package.
		intent.setClassName(
				appItemVO.getPakagename(),
				appItemVO.getFirstPageDesc().equals("") ? "wa.android.common.activity.WelcomeActivity"
						: appItemVO.getFirstPageDesc());
		// The saved server address, port and login from SavedLoginConfig are passed as extras,
		// along with the type string from resources.
		intent.putExtra("serverIp", cfg.getIp());
		intent.putExtra("serverPort", Integer.valueOf(cfg.getPort()));
		intent.putExtra("loginName", cfg.getUserName());
		intent.putExtra("loginPass", cfg.getPassword());
		intent.putExtra("type", context.getString(R.string.pakage_name_jump));
		context.startActivity(intent);
	}

	/**
	 * 弹出的dialog
	 */
	private void alertDialogBuilder(final String loadurl,
			final String appname, final String iconpath) {
		new AlertDialog.Builder(context).setMessage(R.string.uninstall_app)
				.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						handleAppDownload(loadurl, appname, iconpath);
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * 执行下载操作
	 */
	private void handleAppDownload(String loadurl, String appname, String iconpath) {
		Intent intent = new Intent(context, DownloadAppService.class);
		intent.putExtra("appname", appname);
		intent.putExtra("url", loadurl);
		intent.putExtra("iconpath", iconpath);
		// The download itself runs in DownloadAppService, which receives the name, URL and icon
		// path as extras.
		context.startService(intent);
	}

	private boolean isAppRunning(AppItemVO appItemVO) {
		boolean isAppRunning = false;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks at up to 100 tasks; a task matches when either its top or its base activity
		// belongs to the item's package.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
		final String MY_PKG_NAME = appItemVO.getPakagename();
		for (ActivityManager.RunningTaskInfo info : list) {
			if (info.topActivity.getPackageName().equals(MY_PKG_NAME)
					|| info.baseActivity.getPackageName().equals(MY_PKG_NAME)) {
				isAppRunning = true;
				Log.i("appisrunning", info.topActivity.getPackageName()
						+ " info.baseActivity.getPackageName()="
						+ info.baseActivity.getPackageName());
				// This is a side effect on the item: it stores the matched task's top activity
				// class, and the loop stops at the first match.
				appItemVO.setCurrentPageDesc(info.topActivity.getClassName());
				break;
			}
		}
		return isAppRunning;
	}
}
