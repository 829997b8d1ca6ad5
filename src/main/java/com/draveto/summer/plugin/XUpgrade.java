/*
 * Dispatches Cordova actions that check a remote version against the one kept in the
 * "updataversion" shared preferences, download and unpack web-resource zips, download and launch
 * an APK install, report the current version, and close the activity. The stored version falls
 * back to the installed package's version when none is saved. Zip downloads report to
 * HtmlDownloadCallback. On completion it unpacks into an internal folder named from the
 * application ID plus versionCode, records the new version and the old folder, and starts the next
 * queued package with the same args object, so multi-package upgrades run strictly one after
 * another. Progress and the final result go to one callback context kept open with keep-callback.
 */
package com.draveto.summer.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.galnovex.uap.um.application.ApplicationContext;
import com.galnovex.uap.um.base.UMEventArgs;
import com.galnovex.uap.um.core.UMActivity;
import com.galnovex.uap.um.runtime.UMFile;
import com.galnovex.uap.um.service.HttpCallback;
import com.galnovex.uap.um.service.HttpHelper;
import com.galnovex.uap.um.service.ServiceCallback;
import com.draveto.summer.resource.SummerRes;
import com.draveto.summer.util.FileUtils;
import com.draveto.summer.util.LoadingProgressDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XUpgrade extends CordovaPlugin
{
	private static String APP_CONFIG = "app_config";
	/**
	 * Key in the checkVersion result, holding the string "true" or "false" rather than a boolean.
	 */
	private static String UPT_READY = "upt_ready";

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext)
			throws JSONException
	{
		// Returning false for an unknown action lets Cordova report the action as invalid; only
		// getVersion answers synchronously, the other download actions reply later from their
		// callbacks.
		boolean res = true;
		/**
		 * check函数,检测更新
		 */
		if ("checkVersion".equals(action))
		{
			checkVersion(args.getJSONObject(0), callbackContext);
		}
		/**
		 * upgrade函数,增量+全量 实际为下载,解压,删除,记录版本号 操作
		 */
		else if ("upgrade".equals(action))
		{
			upgrade(args.getJSONObject(0), callbackContext);
		}
		/**
		 * get 获取当前版本
		 */
		else if ("getVersion".equals(action))
		{
			callbackContext.success(getLocalVersion(cordova.getActivity()));
		}
		else if("upgradeApp".equals(action))
		{
			upgradeApp(args.getJSONObject(0), callbackContext);
		}
		else if("exitApp".equals(action))
		{
			exitApp(args.getJSONObject(0), callbackContext);
		}
		else
		{
			res = false;
		}
		return res;
	}

	/**
	 * One dialog per plugin instance, created lazily by showProgressDialog and reused across every
	 * upgrade and chained download.
	 */
	private LoadingProgressDialog progressDialog;

	private void upgradeApp(JSONObject args, CallbackContext callbackContext)
	{
		// The dialog is skipped only when showProgress is exactly the string "false"; a missing
		// key or boolean true still shows it.
		if (!args.optString("showProgress").equals("false"))
		{
			showProgressDialog("正在更新,请稍后");
		}
		// Characters in ":/?&=" are left as they are so the URL keeps its structure, while others
		// are escaped, e.g. a space becomes %20.
		String url = Uri.encode(args.optString("url"), ":/?&=");
		String appid = args.optString("appid");
		UMActivity ctx = (UMActivity) cordova.getActivity();
		UMEventArgs ugArgs = new UMEventArgs(ctx);
		ugArgs.put("url", url);
		ugArgs.put("override", Boolean.valueOf(true));
		// The name carries the current time only to the hour, so two downloads for one appid
		// within the same hour get the same file name.
		ugArgs.put("filename", appid + "_" + this.getRandomName() + ".apk");
		// External storage path; getFilepath returns an empty string when external storage is not
		// mounted.
		ugArgs.put("locate", getFilepath(ctx, false));
		ugArgs.put("callback_object", new AppDownloadCallback(ugArgs, callbackContext));
		UMFile.download(ugArgs);
	}

	/**
	 * 跟新方法
	 * 
	 * @param args
	 * @param callbackContext
	 * @throws JSONException
	 */
	private void upgrade(JSONObject args, CallbackContext callbackContext)
			throws JSONException
	{
		if (!args.optString("showProgress").equals("false"))
		{
			showProgressDialog("正在更新,请稍后");
		}
		// Seeds the working web directory from assets on first run, before any zip is unpacked.
		this.initFile();
		// "url" is either an array of {url, versionCode, versionName} entries or a plain string;
		// optJSONArray returns null for the string form, which selects the single-package branch.
		JSONArray jsonArray = args.optJSONArray("url");
		// 判断是否是多个src更新 如果为单个更新或无 则直接下载文件
		if (jsonArray != null)
		{
			LinkedList<JSONObject> linkedList = new LinkedList<JSONObject>();
			JSONObject json1 = new JSONObject();
			JSONObject version = new JSONObject();
			for (int i = 0; i < jsonArray.length(); i++)
			{
				linkedList.add(jsonArray.optJSONObject(i));
			}
			// Only the first entry is downloaded now; its version is wrapped as {"version":{...}}
			// so the callback reads it the same way as the single-package form.
			String url = jsonArray.optJSONObject(0).optString("url");
			json1.put("versionCode", jsonArray.optJSONObject(0).optString("versionCode"));
			json1.put("versionName", jsonArray.optJSONObject(0).optString("versionName"));
			version.put("version", json1);
			boolean isIncremental = args.optBoolean("isIncremental", false);
			UMActivity ctx = (UMActivity) cordova.getActivity();
			UMEventArgs ugArgs = new UMEventArgs(ctx);
			ugArgs.put("url", url);
			ugArgs.put("override", Boolean.valueOf(true));
			ugArgs.put("filename", "www.zip");
			ugArgs.put("version", version);
			ugArgs.put("isIncremental", isIncremental);
			ugArgs.put("locate", getFilepath(ctx, false));// 设置web应用压缩包所存在的地址
			ugArgs.put("callback_object",
					new HtmlDownloadCallback(ugArgs, callbackContext, linkedList));
			// Popped after the callback is built, so the shared list then holds only the packages
			// still to fetch: with three entries, entry 0 downloads now and entries 1 and 2 wait.
			linkedList.removeFirst();
			UMFile.download(ugArgs);
		}
		else
		{
			// Here "version" must be JSON text of the form
			// {"version":{"versionCode":...,"versionName":...}}, because HtmlDownloadCallback
			// parses it with new JSONObject(version).optJSONObject("version").
			String url = args.optString("url");
			String version = args.optString("version");
			boolean isIncremental = args.optBoolean("isIncremental", false);
			UMActivity ctx = (UMActivity) cordova.getActivity();
			UMEventArgs ugArgs = new UMEventArgs(ctx);
			ugArgs.put("url", url);
			ugArgs.put("override", Boolean.valueOf(true));
			ugArgs.put("filename", "www.zip");
			ugArgs.put("version", version);
			ugArgs.put("isIncremental", isIncremental);
			ugArgs.put("locate", getFilepath(ctx, false));
			ugArgs.put("callback_object", new HtmlDownloadCallback(ugArgs, callbackContext));
			UMFile.download(ugArgs);
		}
	}

	// emm内容
	private void upgradeEmm(JSONObject args, CallbackContext callbackContext)
	{
		// Fetches an update descriptor by GET with a 10-second timeout on a new thread, then
		// downloads the zip named by its downloadUrl, storing the descriptor's version.number
		// under "number".
		final String url = args.optString("updateUrl");
		final UMActivity ctx = (UMActivity) cordova.getActivity();
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				Map<String, String> params = new HashMap<String, String>();
				params.put("tp", "none");
				try
				{
					new HttpHelper().connect(url, params, HttpHelper.HttpMethod.GET, 10 * 1000,
							new HttpCallback()
							{

								@Override
								public void execute(String response)
								{
									if (TextUtils.isEmpty(response))
									{
										callbackContext.error("Request Fail");
									}
									try
									{
										JSONObject responseJson = new JSONObject(response);
										String version = responseJson.getJSONObject("version")
												.optString("number");
										String downUrl = responseJson.optString("downloadUrl");
										UMEventArgs umArgs = new UMEventArgs(ctx);
										umArgs.put("url", downUrl);
										umArgs.put("number", version);
										umArgs.put("override", Boolean.valueOf(true));
										umArgs.put("filename", "www.zip");
										umArgs.put("locate", getFilepath(ctx, false));
										umArgs.put("callback_object", new HtmlDownloadCallback(
												umArgs, callbackContext));
										UMFile.download(umArgs);
									}
									catch (Exception e)
									{
										e.printStackTrace();
										callbackContext.error("find error,please check log");
									}
								}
							});
				}
				catch (Exception e)
				{
					e.printStackTrace();
					callbackContext.error("find error,please check log");
				}
			}
		}).start();

	}
	
	// 获取系统版本号
		public static JSONObject getAppVersion(UMEventArgs args)
		{
			// Returns the installed package's versionName and versionCode, the code converted to a
			// string; on any exception it returns whatever was put so far, possibly an empty
			// object.
			JSONObject data = new JSONObject();
			try
			{
				PackageManager manager = args.getUMActivity().getPackageManager();
				PackageInfo info = manager.getPackageInfo(args.getUMActivity().getPackageName(), 0);
				String versionName = info.versionName;
				String versionCode = "" + info.versionCode;
				data.put("versionName", versionName);
				data.put("versionCode", versionCode);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return data;
		}

	/**
	 * 获取本地版本号，如果sharepreference不存在，则去读取系统版本号，返回
	 * 
	 * @param args
	 * @return
	 */
	public static String getVersion(UMEventArgs args)
	{
		// getLocalVersion already falls back to the package version, so the getAppVersion branches
		// run only when it yields no "version" object.
		String localVer;
		if (getLocalVersion(args.getUMActivity()).optJSONObject("version") == null)
		{
			localVer = getAppVersion(args).toString();
		}
		else
		{
			localVer = getLocalVersion(args.getUMActivity()).optJSONObject("version").toString();
			if (TextUtils.isEmpty(localVer))
				localVer = getAppVersion(args).toString();
		}

		return localVer;
	}

	public void exitApp(JSONObject args, CallbackContext callbackContext)
	{
		
		// Finishes the hosting activity without calling the callback back.
		cordova.getActivity().finish();
	}

	// 记录旧版本目录路径
	private void saveOldVersion(Context context, String path)
	{
		// Keeps the text before the first "/www", e.g. ".../files/app13/www" becomes
		// ".../files/app13".
		String s = path.split("/www")[0];
		SharedPreferences mySharedPreferences = context.getSharedPreferences("updataversion",
				Activity.MODE_PRIVATE);
		String oldPath = mySharedPreferences.getString("oldVersionFilePath", "");
		// ",,," is placed only between entries; paths are appended each time without checking for
		// duplicates.
		if (!(oldPath.equals("")))
		{
			oldPath = oldPath + ",,," + s;
		}
		else
		{
			oldPath = s;
		}
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString("oldVersionFilePath", oldPath);
		editor.commit();
	}

	/**
	 * 版本号比较 更新返回true，两个都是空,或相同 version返回false
	 */
	private boolean isUpt(String newVersion, String oldVersion)
	{
		// Segments are compared left to right. The result is true as soon as a new segment is
		// larger or the old version runs out of segments. A smaller segment does not end the loop:
		// "1.0.5" against "1.1.0" gives false, false, then 5>0 and returns true. Equal versions
		// such as "1.0" and "1.0" give false.
		boolean res = true;
		String[] newNum = newVersion.split("\\.");
		String[] oldNum = oldVersion.split("\\.");
		for (int i = 0; i < newNum.length; i++)
		{
			if (oldNum.length <= i || getValue(newNum[i]) > getValue(oldNum[i]))
			{
				res = true;
				break;
			}
			else
			{
				res = false;
			}
		}
		return res;
	}

	private int getValue(String value)
	{
		// Segments that do not parse as integers count as -1, so "1.a" ranks below "1.0".
		int res = -1;
		try
		{
			res = Integer.valueOf(value);
		}
		catch (Exception e)
		{

		}
		return res;
	}

	private void checkVersion(JSONObject args, CallbackContext callbackContext)
	{
		// Runs the request on a new thread and answers through callbackContext from inside the
		// HTTP callback.
		final String url = args.optString("updateUrl");
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				Map<String, String> params = new HashMap<String, String>();
				params.put("tp", "none");
				try
				{
					new HttpHelper().connect(url, params, HttpHelper.HttpMethod.GET, 10 * 1000,
							new HttpCallback()
							{
								@Override
								public void execute(String response)
								{
									if (TextUtils.isEmpty(response))
									{
										callbackContext.error("Request Fail");
									}
									JSONObject callbackJson;
									try
									{
										callbackJson = new JSONObject();
										// The remote version comes from version.number and is
										// compared with the local versionName.
										String jsonNum = new JSONObject(response)
												.getJSONObject("version").optString("number");
										String localNum = getLocalVersion(cordova.getActivity())
												.optJSONObject("version").optString("versionName");
										// With no local versionName, the remote value is written
										// as the local version and no update is reported.
										if (TextUtils.isEmpty(localNum))
										{
											setLocalVersion(cordova.getActivity(), jsonNum);
											callbackJson.put(UPT_READY, "false");
										}
										else
										{
											boolean isUp = isUpt(jsonNum, localNum);
											callbackJson.put(UPT_READY, "" + isUp);
										}
										callbackContext.success(callbackJson);
									}
									catch (JSONException e)
									{
										e.printStackTrace();
										callbackContext.error("JSON error,please check log");
									}
								}
							});
				}
				catch (Exception e)
				{
					e.printStackTrace();
					callbackContext.error("find error,please check log");
				}
			}
		}).start();
	}

	private static JSONObject getLocalVersion(Context context)
	{
		// Returns {"version":{"versionCode":...,"versionName":...}}, both values as strings.
		SharedPreferences mySharedPreferences = context.getSharedPreferences("updataversion",
				Activity.MODE_PRIVATE);
		String versioncode = mySharedPreferences.getString("versioncode", "");
		String versionname = mySharedPreferences.getString("versionname", "");
		JSONObject json = new JSONObject();
		JSONObject json1 = new JSONObject();
		// Stored values are used only when both are non-empty; otherwise both come from the
		// installed package.
		if (!versioncode.equals("") && !versionname.equals(""))
		{
			try
			{
				if (!(versioncode.equals("") && versionname.equals("")))
				{
					json.put("versionCode", versioncode);
					json.put("versionName", versionname);
					json1.put("version", json);
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			try
			{
				PackageManager manager = context.getPackageManager();
				PackageInfo info = null;
				try
				{
					info = manager.getPackageInfo(context.getPackageName(), 0);
				}
				catch (PackageManager.NameNotFoundException e)
				{
					e.printStackTrace();
				}
				versionname = info.versionName;
				versioncode = "" + info.versionCode;
				json.put("versionCode", versioncode);
				json.put("versionName", versionname);
				json1.put("version", json);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return json1;
	}

	private static void setLocalVersion(Context context, String num)
	{
		// num must be JSON text with versionCode and versionName at the top level, e.g.
		// {"versionCode":"3","versionName":"1.2"}; commit writes the preferences synchronously.
		JSONObject json = null;
		try
		{
			json = new JSONObject(num);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		SharedPreferences mySharedPreferences = context.getSharedPreferences("updataversion",
				Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString("versioncode", json.optString("versionCode"));
		editor.putString("versionname", json.optString("versionName"));
		editor.commit();
	}

	private String getFilepath(Context ctx, boolean isInternal)
	{
		// Internal storage gives the app files directory; external gives the app's external files
		// directory plus "/summercore", or "" when external storage is not mounted.
		String filepath = "";
		if (isInternal)
		{
			filepath = ctx.getFilesDir().getPath();
		}
		else
		{
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			{
				filepath = ctx.getExternalFilesDir(null).getPath() + "/summercore";
			}
		}
		return filepath;
	}

	private String getRandomName()
	{
		// Ten digits, year to hour, so the value changes only once an hour.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHH");
		Date date = new Date(System.currentTimeMillis());
		return format.format(date);
	}

	private class AppDownloadCallback implements ServiceCallback
	{

		/**
		 * Context, callback and download arguments captured at construction for use when the
		 * download reports back.
		 */
		UMActivity ctx;
		CallbackContext callback;
		UMEventArgs args;

		public AppDownloadCallback(UMEventArgs args, CallbackContext callback)
		{
			ctx = (UMActivity) args.getUMActivity();
			this.callback = callback;
			this.args = args;
		}

		@Override
		public void execute(JSONObject response)
		{

			// A response with an empty fileSize is taken as the finished download; progress
			// responses carrying a fileSize are ignored here.
			if (response != null && response.optString("fileSize").equals(""))
			{
				removeProgressDialog();
				InstallApk(response.optString("savePath"), ctx);
				callback.success();
			}
		}

		@Override
		public void error(String code, String message)
		{
			// Only a toast on the UI thread reports the failure; the callback context is not
			// called.
			removeProgressDialog();
			ctx.runOnUiThread(new Runnable()
			{

				@Override
				public void run()
				{
					String str = "警告：下载失败\n" + code + ":" + message;
					Toast.makeText(ctx, str, Toast.LENGTH_LONG).show();
				}
			});
		}

	}

	private class HtmlDownloadCallback implements ServiceCallback
	{

		/**
		 * args is the same object passed to UMFile.download and is reused for each chained
		 * package; linkedList is null in the single-package form.
		 */
		private UMEventArgs args;
		private CallbackContext callbackContext;
		private UMActivity ctx = null;
		private LinkedList<JSONObject> linkedList;

		public HtmlDownloadCallback(UMEventArgs args, CallbackContext callbackContext)
		{
			this.args = args;
			this.callbackContext = callbackContext;
			this.ctx = (UMActivity) args.getUMActivity();
		}

		public HtmlDownloadCallback(UMEventArgs args, CallbackContext callbackContext,
				LinkedList<JSONObject> linkedList)
		{
			this.args = args;
			this.callbackContext = callbackContext;
			this.ctx = (UMActivity) args.getUMActivity();
			this.linkedList = linkedList;
		}

		@Override
		public void execute(JSONObject response)
		{
			JSONObject json = new JSONObject();
			String targetpath;
			UMEventArgs callArgs = new UMEventArgs(ctx);
			args.getString("appid");
			String version = args.getString("version");
			boolean isIncremental = args.getBoolean("isIncremental", false);
			// An empty fileSize marks completion; otherwise the response is a progress report and
			// only percent and fileSize are forwarded.
			if (response.optString("fileSize").equals(""))
			{
				callArgs.put("path", response.optString("savePath"));
				JSONObject versionJson = null;
				try
				{
					versionJson = new JSONObject(version).optJSONObject("version");
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				// With an empty application ID the folder falls back to "/webapplication".
				String versionFolder = "/" + ApplicationContext.getCurrent(ctx).getApplicationID();
				if (versionFolder.equals("/"))
				{
					versionFolder = "/webapplication";
				}// 无应用ID时路径改为“/webapplication”
				// versionCode is appended with no separator, e.g. files dir + "/app1" + "5" gives
				// ".../files/app15".
				targetpath = getFilepath(ctx, true) + versionFolder + versionJson.optString("versionCode");
				// Staging folder on external storage, used only by incremental updates and deleted
				// after use.
				String folderpath = ctx.getExternalFilesDir(null).toString() + "/webapplication";
				// 记录更新前的路径
				JSONObject oldversionJson = new JSONObject();
				try
				{
					oldversionJson = getLocalVersion(ctx).getJSONObject("version");
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				// Built from the version stored before this package, so it must be computed before
				// setLocalVersion below overwrites that version.
				String oldPath = getFilepath(ctx, true) + versionFolder
						+ oldversionJson.optString("versionCode") + "/www";

				// Incremental updates first copy the old www into the new folder, then unzip into
				// staging and copy staging over it, so files in the zip replace old ones and the
				// rest carry over; the order matters, since copying the old www last would
				// overwrite the new files.
				if (isIncremental)
				{
					callArgs.put("folderpath", folderpath);// 解压文件的路径
					File file = new File(oldPath);
					if (file.exists())
					{
						try
						{
							FileUtils.copyDirectiory(oldPath, targetpath + "/www");
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
					}
					UMFile.upZipFile(callArgs);
					try
					{
						FileUtils.copyDirectiory(folderpath, targetpath);
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
					if (!(folderpath.equals("")))
					{
						FileUtils.deleteDirectory(folderpath);
					}
				}
				else
				{
					// A full update unzips straight into the new version folder.
					callArgs.put("folderpath", targetpath);// 解压文件的路径
					UMFile.upZipFile(callArgs);
				}
				if (!(response.optString("savePath").equals("")))
				{
					// Removes the downloaded zip once unpacked.
					FileUtils.deleteDirectory(response.optString("savePath"));
				}
				// 记录最新的版本号 覆盖之前的sharepreference
				setLocalVersion(ctx, versionJson.toString());
				// Records the previous version's folder in the ",,,"-separated oldVersionFilePath
				// list.
				saveOldVersion(ctx, oldPath);
				// 判断 是否处理串行 多文件压缩包的一次更新
				if (linkedList != null && linkedList.size() > 0)
				{
					// The next queued entry's version is wrapped like the first, its url and
					// version replace those in the shared args, and a new callback sharing the
					// list is attached before the entry is popped.
					JSONObject version1 = null;
					try
					{
						version1 = new JSONObject();
						JSONObject json1 = new JSONObject();
						json1.put("versionCode", linkedList.getFirst().optString("versionCode"));
						json1.put("versionName", linkedList.getFirst().optString("versionName"));
						version1.put("version", json1);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
					args.put("url", linkedList.getFirst().optString("url"));
					args.put("version", version1.toString());
					args.put("callback_object", new HtmlDownloadCallback(args, callbackContext,
							linkedList));
					linkedList.removeFirst();
					UMFile.download(args);
				}
				else
				{
					// Last package done: the dialog closes and isfinish "1" is sent, with
					// keep-callback set as for the progress messages.
					removeProgressDialog();
					try
					{
						json.put("isfinish", "1");
						PluginResult r = new PluginResult(PluginResult.Status.OK, json);
						r.setKeepCallback(true);
						callbackContext.sendPluginResult(r);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			}
			else
			{
				try
				{
					// Progress message with isfinish "0", kept open so later progress and the
					// final message can follow on the same callback.
					json.put("percent", response.optString("percent"));
					json.put("fileSize", response.optString("fileSize"));
					json.put("isfinish", "0");
					PluginResult r = new PluginResult(PluginResult.Status.OK, json);
					r.setKeepCallback(true);
					callbackContext.sendPluginResult(r);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}

		@Override
		public void error(String code, String message)
		{
			// Dismisses the dialog and shows a toast; the chain stops and the callback context
			// gets no result.
			removeProgressDialog();
			ctx.runOnUiThread(new Runnable()
			{

				@Override
				public void run()
				{
					String str = "警告：下载失败\n" + code + ":" + message;
					Toast.makeText(ctx, str, Toast.LENGTH_LONG).show();
				}
			});
		}
	}
	
	private void InstallApk(String path,UMActivity context)
	{   
		File Apkfile = new File(path);
		if(Apkfile.exists())
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.parse("file://" + Apkfile.toString()),"application/vnd.android.package-archive");
			context.startActivity(intent);
		}
    }
	
	 public void showProgressDialog(String message) {
	        // The message is used only when the dialog is first created; later calls show the
	        // existing dialog with its first message.
	        if (progressDialog == null) {
	            progressDialog = new LoadingProgressDialog(cordova.getActivity(), message);
	            progressDialog.setCancelable(true);
	            progressDialog.setCanceledOnTouchOutside(false);
	         }
	         // Dismiss then show re-displays an already visible dialog rather than stacking a
	         // second one.
	         if(progressDialog.isShowing()){
	                progressDialog.dismiss();
	         }
	         progressDialog.show();
	    }

	    public void removeProgressDialog() {
	        // Does nothing when the dialog was never created or is already hidden.
	        if (progressDialog != null){
	            if(progressDialog.isShowing()) {
	                progressDialog.dismiss();
	            }
	        }
	    }


	    private void initFile() {
	        // Runs only while no versioncode is stored: the asset www is copied into
	        // SummerRes.getWebAppLoction() unless a www folder already exists there.
	        String fileUri = "";

	        SharedPreferences mySharedPreferences = cordova.getActivity().getSharedPreferences("updataversion",
	                Activity.MODE_PRIVATE);
	        String s = mySharedPreferences.getString("versioncode", "");
	        if (s.equals("")) {
	            //APP首次安装需要将www资源拷贝到工作目录
	            fileUri = SummerRes.getWebAppLoction();
	            File file = new File(fileUri + "/www");
	            if (!file.exists()) {
	                FileUtils.CopyAssetsDir(cordova.getActivity(), "www", fileUri);
	            }
	        }
	    }

}
