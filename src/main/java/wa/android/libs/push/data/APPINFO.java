/*
 * One registered app in the push data: appid, package, activity, needpush flag, icon, usercode,
 * the name of a notification processor class and a list of SrvUser service-code/user pairs.
 * getFromJson reads the stored form. toString writes that stored form, and toRegistString writes a
 * shorter form used inside APPFILE's "paras" array. Both writers join values as raw text, with no
 * escaping.
 */
package wa.android.libs.push.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class APPINFO {
	private String appid;
	private String pakname;
	private String activity;
	private String isNeedPush;
	private String icon;
	private String usrcode;

	public String getUsrcode() {
		return usrcode;
	}

	public void setUsrcode(String usrcode) {
		this.usrcode = usrcode;
	}

	/**
	 * Stays null when built with the no-argument constructor or when parsing stops before
	 * "sercode".
	 */
	private List<SrvUser> servicecodes = null;

	/**
	 * Public static but not final JSON key names; reassigning one changes both reading and
	 * writing.
	 */
	public static String APPID = "appid";
	public static String PAKNAME = "pakname";
	public static String ACTNAME = "activity";
	public static String ISNEEDPUSH = "needpush";
	public static String ICON = "icon";
	public static String USERID = "usrid";
	public static String UCODE = "usrcode";
	public static String NOTIFICATIONPROCESSORIMPL="notificationprocessorimpl";
	private String NotificationProcessorImpl;

	public APPINFO() {

	}

	public APPINFO(String appid, String pakname, String activity,
			String isNeedPush, String icon, String ucode,
			List<SrvUser> servicecodes) {
		this.appid = appid;
		this.pakname = pakname;
		this.activity = activity;
		this.isNeedPush = isNeedPush;
		this.icon = icon;
		this.servicecodes = servicecodes;
		this.usrcode = ucode;
	}

	/**
	 * Pairs the service codes with the user ids by index. ["s1","s2"] with ["u1","u2"] gives two
	 * pairs, extra user ids are ignored, and a shorter userid list throws
	 * IndexOutOfBoundsException.
	 */
	public APPINFO(String appid, String pakname, String activity,
			String isNeedPush, String icon, String ucode,
			List<String> servicecodes, List<String> userid,String NotificationProcessorImpl) {
		this.appid = appid;
		this.pakname = pakname;
		this.activity = activity;
		this.isNeedPush = isNeedPush;
		this.icon = icon;
		this.usrcode = ucode;
		List<SrvUser> srvUserslist = new ArrayList<SrvUser>();
		for (int i = 0; i < servicecodes.size(); i++) {
			SrvUser srvUser = new SrvUser();
			srvUser.setSrcCode(servicecodes.get(i));
			srvUser.setUserid(userid.get(i));
			srvUserslist.add(srvUser);
		}
		this.servicecodes = srvUserslist;
		this.setNotificationProcessorImpl(NotificationProcessorImpl);
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getPakname() {
		return pakname;
	}

	public void setPakname(String pakname) {
		this.pakname = pakname;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public String getIsNeedPush() {
		return isNeedPush;
	}

	public void setIsNeedPush(String isNeedPush) {
		this.isNeedPush = isNeedPush;
	}

	public List<SrvUser> getServiceCodes() {
		return servicecodes;
	}

	public void setServiceCodes(List<SrvUser> servicecodes) {
		this.servicecodes = servicecodes;
	}

	/**
	 * Keys are read in order and any failure is silently swallowed, returning a partly filled
	 * object. For example, a missing "usrcode" leaves usrcode, icon, processor and service codes
	 * unset. Every key except icon is required, and a non-string value fails the cast.
	 */
	public static APPINFO getFromJson(JSONObject jObject) {
		APPINFO tmp = new APPINFO();
		try {

			tmp.setAppid((String) jObject.get(APPID));
			tmp.setPakname((String) jObject.get(PAKNAME));
			tmp.setActivity((String) jObject.get(ACTNAME));
			tmp.setIsNeedPush((String) jObject.get(ISNEEDPUSH));
			tmp.setUsrcode((String) jObject.get(UCODE));
			// Icon is the only optional key; a missing or JSON null icon leaves the field null.
			if (jObject.isNull(ICON) == false) {
				tmp.setIcon((String) jObject.get(ICON));
			}
			tmp.setNotificationProcessorImpl(jObject.getString(NOTIFICATIONPROCESSORIMPL));
			JSONArray jsonArray = jObject.getJSONArray("sercode");
			List<SrvUser> list = new ArrayList<SrvUser>();

			SrvUser srvUser;
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject sObject = (JSONObject) jsonArray.get(i);
					srvUser = SrvUser.getFromJson(sObject);
					list.add(srvUser);
				}
				tmp.servicecodes = list;
			}

		} catch (Exception e) {

		}
		return tmp;
	}

	/**
	 * 返回要存储到preference里面的内容
	 * 
	 * @return
	 */
	public String toString() {
		// Null fields are written as the quoted text "null", so getFromJson reads them back as the
		// string "null", not as null.
		StringBuffer obj = new StringBuffer();
		obj.append("{\"").append(APPID).append("\":\"").append(this.getAppid())
				.append("\",").append("\"").append(PAKNAME).append("\":\"")
				.append(this.getPakname()).append("\",").append("\"")
				.append(ACTNAME).append("\":\"").append(this.getActivity())
				.append("\",").append("\"").append(ISNEEDPUSH).append("\":\"")
				.append(this.getIsNeedPush()).append("\",").append("\"")
				.append(UCODE).append("\":\"").append(this.getUsrcode())
				.append("\",").append("\"")
				.append(ICON).append("\":\"").append(this.getIcon())
				.append("\",").append("\"")
				.append(NOTIFICATIONPROCESSORIMPL).append("\":\"").append(this.getNotificationProcessorImpl())
				.append("\",")
				.append("\"sercode\":[");
		if(servicecodes != null){
			for (SrvUser servode : this.servicecodes) {
				obj.append(servode.toString()).append(",");
			}
		}
		// Removes the trailing comma after the last service code; with none, the output ends in
		// "sercode":[]}.
		if (obj.substring(obj.length() - 1, obj.length()).endsWith(",")) {
			obj = obj.deleteCharAt(obj.length() - 1);
		}
		obj.append("]}");

		return obj.toString();
	}
	/**
	 * Writes only appid, needpush, usrcode and the service codes, leaving out the package,
	 * activity, icon and processor class.
	 */
	public String toRegistString() {
		StringBuffer obj = new StringBuffer();
		obj.append("{\"").append(APPID).append("\":\"").append(this.getAppid())
				.append("\",").append("\"").append(ISNEEDPUSH).append("\":\"")
				.append(this.getIsNeedPush()).append("\",").append("\"")
				.append(UCODE).append("\":\"").append(this.getUsrcode())
				.append("\",").append("\"").append("sercode\":[");
		if(servicecodes != null){
			for (SrvUser servode : this.servicecodes) {
				obj.append(servode.toString()).append(",");
			}
		}
		if (obj.substring(obj.length() - 1, obj.length()).endsWith(",")) {
			obj = obj.deleteCharAt(obj.length() - 1);
		}
		obj.append("]}");
		
		return obj.toString();
	}

	public String getNotificationProcessorImpl() {
		return NotificationProcessorImpl;
	}

	public void setNotificationProcessorImpl(String notificationProcessorImpl) {
		NotificationProcessorImpl = notificationProcessorImpl;
	}

}
