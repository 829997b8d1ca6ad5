/*
 * Static holder for web app resource data. initResourceValue must run first to store the
 * application context. After that, getWebAppLoction can compute the web app folder, and
 * addPageParamJson merges page parameters into one shared object.
 */
package com.draveto.summer.resource;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.galnovex.uap.um.application.ApplicationContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Summer 资源信息:web 应用所在目录、页面参数
 */
public class SummerRes {
    /** 打开窗口的开始时间(日志用) */
    public static long startTime;

    private static Context sContext;
    private static final JSONObject sPageParams = new JSONObject();

    public static void initResourceValue(Activity activity) {
        sContext = activity.getApplicationContext();
    }

    /**
     * 当前版本的 web 应用目录: filesDir/&lt;应用ID或webapplication&gt;&lt;版本号&gt;,
     * 版本号为升级记录(updataversion)中的 versioncode,无记录时为 apk 的 versionCode;未初始化时为 null
     */
    public static String getWebAppLoction() {
        if (sContext == null) {
            return null;
        }
        SharedPreferences sp = sContext.getSharedPreferences("updataversion", Context.MODE_PRIVATE);
        String versionCode = sp.getString("versioncode", "");
        // An empty stored versioncode falls back to the installed package's versionCode, or to no
        // number if the package cannot be found.
        if (TextUtils.isEmpty(versionCode)) {
            try {
                versionCode = "" + sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                versionCode = "";
            }
        }
        String folder = "/" + ApplicationContext.getCurrent(sContext).getApplicationID();
        if (folder.equals("/")) {
            folder = "/webapplication";
        }
        // Folder and version are joined with no separator. Files dir F, application id demo and
        // version 3 give F/demo3; an empty id gives F/webapplication3.
        return sContext.getFilesDir().getPath() + folder + versionCode;
    }

    /** 记录页面参数 */
    public static void addPageParamJson(JSONObject pageParam) {
        synchronized (sPageParams) {
            Iterator<String> keys = pageParam.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    // Keys are copied one by one, so a later call with the same key overwrites the
                    // earlier value.
                    sPageParams.put(key, pageParam.opt(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
