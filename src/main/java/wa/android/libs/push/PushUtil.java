/*
 * Helpers around the SHAREPUSH preferences file: cached device id, server ip and port, and the
 * stored APPFILE JSON. Registration goes through setAppinfo, which builds a single-group APPFILE,
 * saves its JSON under PUSH_INFO and saves ip and port under their own keys. The read side parses
 * that JSON back through getAppFileFromSP and getAppInfoFromSP. Every read returns "" for a
 * missing key rather than null.
 */
package wa.android.libs.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import wa.android.libs.push.data.APPFILE;
import wa.android.libs.push.data.APPINFO;
import wa.android.libs.push.data.APPIPGroup;

public class PushUtil {
	/**
	 * 获取移动设备的ID
	 * 
	 * @param context
	 * @return
	 */
	public static String getDeviceID(Context context) {
		String devid = PushUtil.readPreference(context, ConstUtil.DEVICE);
		// An empty result means no id has been cached yet, because readPreference returns "" for
		// missing keys.
		if (devid.length() == 0) {
			// 没有缓存时,用设备ID和WiFi MAC生成并保存
			TelephonyManager device = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo winfo = wifi.getConnectionInfo();
			String wmac = winfo == null ? null : winfo.getMacAddress();
			String devid2 = device.getDeviceId();
			// A null device id becomes "", but a null MAC is appended as the text "null"; with
			// both null the id is "null". The result is cached below, so later calls skip the
			// system services.
			devid = new StringBuilder().append(devid2 == null ? "" : devid2)
					.append(wmac).toString();
			PushUtil.writePreference(context, ConstUtil.DEVICE, devid);
		}
		return devid;
	}

	/**
	 * 获取IP
	 * 
	 * @param context
	 * @return
	 */
	public static String getIPPreference(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				ConstUtil.SHAREPUSH, Context.MODE_PRIVATE);
		return sp.getString(ConstUtil.PUSHIP, "");
	}

	/**
	 * 获取PORT
	 * 
	 * @param context
	 * @return
	 */
	public static String getPortPreference(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				ConstUtil.SHAREPUSH, Context.MODE_PRIVATE);
		return sp.getString(ConstUtil.PUSHPORT, "");
	}
	
	public static String getRegestInfoFromPrefer(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				ConstUtil.SHAREPUSH, Context.MODE_PRIVATE);
		return sp.getString(ConstUtil.REGISTINFO, "");
	}

	/**
	 * If any group's ip equals the given ip, this returns registration JSON for every group in the
	 * file, not only the matching one. With no match it returns "".
	 */
	public static String getRegestInfo(Context context, String ip) {
		// A missing file or group list means nothing matches.
		APPFILE file = getAppFileFromSP(context);
		// With nothing stored, getAppFileFromSP returns a file whose groups are null, which is why
		// both checks are needed.
		if (file == null || file.getIpGroups() == null) {
			return "";
		}
		for (APPIPGroup group : file.getIpGroups()) {
			if (group.getIp().equals(ip)) {
				return file.toRegistString();
			}
		}
		return "";
	}

	/**
	 * 从preference中取APPfile对象
	 * 
	 * @param context
	 * @return
	 */
	public static APPFILE getAppFileFromSP(Context context) {
		APPFILE file = null;
		try {
			String old_push = PushUtil.readPreference(context,
					ConstUtil.PUSH_INFO);
			// readPreference never returns null, so this test always passes. An empty string makes
			// getFromJson fail inside, and it returns an APPFILE with null devid and null groups.
			if (old_push != null || old_push.length() != 0) {
				file = APPFILE.getFromJson(old_push);
			}
		} catch (Exception e) {
			Log.i("ma-push", "err in getAppfile");
			e.printStackTrace();
		}
		return file;
	}

	/**
	 * 返回push调用成功与失败的信息
	 * 
	 * @param context
	 * @return
	 */
	public static String getReplyjson(Context context, String msgid) {
		// Values are inserted without escaping; msgid "m1" gives {"device": "<id>","receive": [{
		// "msgid": "m1"}]}.
		StringBuffer buff = new StringBuffer();
		buff.append("{\"device\": \"").append(PushUtil.getDeviceID(context))
				.append("\",\"receive\": [{ \"msgid\": \"").append(msgid)
				.append("\"}]}");
		return buff.toString();
	}

	/**
	 * Builds a new file holding only this app in one ip group, so it does not merge with earlier
	 * data. It returns null if building throws.
	 */
	public static APPFILE setAppinfo(Context context, String ip, int port,
			APPINFO newAppinfo) {
		APPFILE file = null;
		try {
			String devid2 = PushUtil.getDeviceID(context);
			file = APPFILE.createAPPFile(devid2, ip, port, newAppinfo);
		} catch (Exception ex) {
			Log.i("ma-push", "err in setAppinfo");
			ex.printStackTrace();
		}
		return file;
	}

	public static void setAppinfo(Context context, String ip, int port,
			APPINFO newAppinfo, String devid) {

		// Replaces the stored PUSH_INFO entirely. A null file makes toString throw to the caller,
		// which PushManager.writeToFile reports as false. Port 5222 is stored as "5222".
		APPFILE file = setAppinfo(context, ip, port, newAppinfo);
		PushUtil.writePreference(context, ConstUtil.PUSH_INFO,
				file.toString());
		PushUtil.writePreference(context, ConstUtil.PUSHIP, ip);
		PushUtil.writePreference(context, ConstUtil.PUSHPORT, port + "");
	}

	/**
	 * Returns the first app of the first group, or null when nothing is stored, since the null
	 * group list throws and the exception is caught.
	 */
	public static APPINFO getAppInfoFromSP(Context context) {
		APPFILE file = null;
		APPINFO appinfo = null;
		try {
			String old_push = PushUtil.readPreference(context,
					ConstUtil.PUSH_INFO);
			if (old_push != null || old_push.length() != 0) {
				file = APPFILE.getFromJson(old_push);
			}
			if (file != null) {
				appinfo = file.getIpGroups().get(0).getApps().get(0);
			}
		} catch (Exception e) {
			Log.i("ma-push", "err in getAppfile");
			e.printStackTrace();
		}
		return appinfo;
	}

	/**
	 * Read the preference settings.
	 */

	public static String readPreference(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(
				ConstUtil.SHAREPUSH, Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}

	/**
	 * Write the preference settings.
	 */
	public static void writePreference(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(
				ConstUtil.SHAREPUSH, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, value);
		// commit writes synchronously, so a read right after sees the value.
		editor.commit();
	}

	/**
	 * 保存业务信息到SharedPreference中
	 * 
	 * @param context
	 * @param file
	 */
	public static void saveInfo2SharedPreference(Context context, APPFILE file) {
		PushUtil.writePreference(context, ConstUtil.PUSH_INFO,
				file.toString());
	}
}
