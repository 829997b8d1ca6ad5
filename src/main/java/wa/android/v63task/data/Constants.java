/*
 * Central constants and session helpers: module codes, relative servlet paths, the server address
 * taken from the App's login manager, and organisation and user values read from preferences.
 * Organisation id and name are cached in static fields, so a set followed by a get is served from
 * memory without reading preferences again. A static initializer collects the CODE_ constants by
 * reflection into a private list.
 */
package wa.android.v63task.data;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.ArrayList;

import wa.android.common.App;
import wa.android.common.utils.PreferencesUtil;

public class Constants {

	/**
	 * FuncVO compares against the literal "M03" rather than this constant, so changing the value
	 * here does not change the settings item built there.
	 */
	public static final String CODE_SETTINGS = "M03";
	public static final String CODE_NOTIFICATION = "M01";
	public static final String CODE_ATTCHMENT = "M02";
	public static final String CODE_INQUIRE = "M07";
	public static final String CODE_MINIMAIL = "M08";
	public static final String CODE_SURROUND = "M05";
	public static final String CODE_ACTION = "CA010008";
	public static final String CODE_ACTION_TRACK = "M04";

	public static final String CODE_OPPORTUNITY = "CA211010";
	public static final String CODE_LEAD = "CA210002";
	public static final String CODE_FUNL = "CA211040";
	public static final String CODE_CUSTOMER = "CA330002";
	public static final String CODE_CONTACT = "CA330200";
	public static final String CODE_SCHEDULE = "CA010018";
	public static final String CODE_SERVICE = "CA402000";

	public static final String CODE_FORECAST = "CA2120";
	public static final String CODE_FORECAST_NUM = "CA212030";
	public static final String CODE_FORECAST_TRANS = "CA212020";
	public static final String CODE_FORECAST_SECUSS = "CA212010";
	public static final String CODE_CHANNEL631 = "M12";
	public static final String CODE_MESSAGE631 = "M11";

	public static final String CODE_QUERY631 = "M13";
	
	public static final String CODE_CHANNELNODE631 = "M14";

	public static final String CODE_SURROUNDBUTTON = "M15";

	public static final String CODE_ATTENDANCE631="M17";
	/**
	 * v631 日程
	 */
	public static final String CODE_SCHEDULE631 = "CH110202";


	
	public static final String CODE_AGENT_ORDER = "M06";
	public static final String SERVER_SERVLET_WA = "/servlet/waservlet";
	public static final String SERVER_SERVLET_DOWNLOAD = "/servlet/wadownloadservlet";
	public static final String SERVER_SERVLET_PRELOGIN = "/servlet/wapreloginservlet";
	public static final String SERVER_SERVLET_LOGIN = "/servlet/waloginservlet";
	public static final String SERVER_SERVLET_GETACCOUNTSET = "/servlet/waunneededloginservlet";
	public static final String SERVER_SERVLET_LOGOUT = "/servlet/walogoutservlet";
	public static final String SERVER_SERVLET_LOOP = "/servlet/waloop";
	private static String ORG_ID = null;
	private static String ORG_NAME = null;
	/**
	 * Throws ClassCastException if the application context is not an App.
	 */
	public static String getServerAddress(Context context)
	{
		final App app=(App)context.getApplicationContext();
		return  app.getNetworkInstance().getLoginManager().getServerUrl();
	}
	
	/**
	 * The static cache is updated before the preference is written, so getOrgId returns the new
	 * value at once. Passing null makes the next getOrgId read from preferences.
	 */
	public static void setOrgId(Context context,String orgId)
	{
		ORG_ID=orgId;
		PreferencesUtil.writePreference(context, "ORGID", orgId);
	}
	/**
	 * A stored value is cached on first read. When none is stored, this returns "" but leaves
	 * ORG_ID null, so each later call reads preferences again until a value appears.
	 */
	public static String getOrgId(Context context)
	{
		if (ORG_ID != null) {
			return ORG_ID;
		}
		ORG_ID = PreferencesUtil.readPreference(context, "ORGID");
		if (ORG_ID == null) {
			return "";
		}
		return ORG_ID;
	}

	public static void setOrgName(Context context,String orgName)
	{
		ORG_NAME=orgName;
		PreferencesUtil.writePreference(context, "ORGNAME",orgName);
	}
	/**
	 * Unlike getOrgId, this returns null rather than "" when nothing is stored.
	 */
	public static String getOrgName(Context context)
	{
		if (ORG_NAME != null) {
			return ORG_NAME;
		}
		ORG_NAME = PreferencesUtil.readPreference(context, "ORGNAME");
		return ORG_NAME;
	}
	
	/**
	 * 从PreferencesUtil获取存储的用户名信息
	 */
	public static String getUserName(Context context) {
		return PreferencesUtil.readPreference(context, "USER_NAME");
	}
	/**
	 * Read from preferences on every call, with no caching.
	 */
	public static String getUserId(Context context) {
		return PreferencesUtil.readPreference(context, "USER_ID");
	}
	
	/**
	 * CODE_ 常量对应的Field列表
	 */
	private static ArrayList<Field> codes;
	static{
		
		// getFields returns only public fields, so the private ORG_ID and ORG_NAME are never
		// candidates. Every public constant whose name starts with CODE_, CODE_SCHEDULE631
		// included, ends up in codes.
		Field[] fields = Constants.class.getFields();
		codes = new ArrayList<Field>(fields.length);
		for(Field f: fields){
			
			if(f.getName().startsWith("CODE_"))
				codes.add(f);
		}
	}


	
}
