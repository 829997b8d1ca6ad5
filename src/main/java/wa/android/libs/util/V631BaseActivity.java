/*
 * Base activity that shares one static location fix across its subclasses. onCreate builds
 * clientId and a MapUtil whose success callback sends each fix to the instance held in the static
 * activie field. onResume sets that field and starts a new AMapLocationClient, and onPause clears
 * the field and stops and destroys the client, so only the foreground screen gets fixes.
 * setLocation copies each fix into the static lantitude, longitude and gpsInfo, which the static
 * block seeds with "0.0" strings.
 */
package wa.android.libs.util;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.poisearch.PoiResult;

import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.utils.PreferencesUtil;
import wa.android.libs.commonform.data.GpsInfoVO;
import wa.android.libs.location.MapUtil;

public class V631BaseActivity extends BaseActivity {

	protected Map<String, String> actions;
	protected String clientId;
	protected String componentID;

	/**
	 * Null between onPause and the next onResume; a fix that arrives then is dropped by the
	 * callback.
	 */
	private static V631BaseActivity activie;
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption aMapLocationClientOption;
	private static AMapLocationListener listener;
	private Runnable run;
	protected static GpsInfoVO gpsInfo;// 存储定位信息

	static {
		V631BaseActivity.setGpsInfo(new GpsInfoVO());
		getGpsInfo().setHelevation("0.0");
		getGpsInfo().setJlongitude("0.0");
		getGpsInfo().setWlatitude("0.0");
	}

	protected static double lantitude = 0.0;// 纬度
	protected static double longitude = 0.0;// 经度
	private static MapUtil mu = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		String userid = PreferencesUtil.readPreference(this, "USER_ID");
		// Current millis followed by the stored id, e.g. 12345 and "u1" give "12345u1"; a null id
		// is appended as "null".
		clientId = new String(System.currentTimeMillis() + userid);

		// 初始化地图
		mu = new MapUtil(V631BaseActivity.this) {

			@Override
			public void onLocatedSuccess(AMapLocation aMapLocation) {
				if (activie != null) {
					activie.setLocation(aMapLocation);
				}
			}

			@Override
			public void onPoiSuccess(PoiResult poiResult) {

			}
		};
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onResume() {
		super.onResume();
		activie = this;

		// A fresh client on each resume pairs with the stopLocation and onDestroy calls in
		// onPause.
		mlocationClient = new AMapLocationClient(getApplicationContext());

		mu.initLocationClient(mlocationClient,
				AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mlocationClient.startLocation();
	}

	@Override
	protected void onPause() {
		activie = null;
		mlocationClient.stopLocation();
		mlocationClient.onDestroy();
		super.onPause();
	}

	protected void setLocation(Location location) {
		if (getGpsInfo() == null) {
			setGpsInfo(new GpsInfoVO());
		}

		longitude = location.getLongitude();
		lantitude = location.getLatitude();

		// Coordinates are stored as strings by concatenation, e.g. 116.4 becomes "116.4".
		getGpsInfo().setJlongitude(location.getLongitude() + "");
		getGpsInfo().setWlatitude(location.getLatitude() + "");
		getGpsInfo().setHelevation(location.getAltitude() + "");

	}

	protected String getKey(String str) {
		// No separators: host "h", port "80", user "x" and str "list" give "h80xlist".
		return PreferencesUtil.readPreference(this, "SERVER_IP")
				+ PreferencesUtil.readPreference(this, "SERVER_PORT")
				+ PreferencesUtil.readPreference(this, "USER_NAME") + str;
	}

	public static GpsInfoVO getGpsInfo() {
		return gpsInfo;
	}

	public static void setGpsInfo(GpsInfoVO gpsInfo) {
		V631BaseActivity.gpsInfo = gpsInfo;
	}

}
