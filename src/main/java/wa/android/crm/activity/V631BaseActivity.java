/*
 * Base screen that tracks location with AMap while a subclass is in the foreground. It stores each
 * fix in static fields shared by all instances: a GpsInfoVO and two doubles. A new location client
 * is built and started in onResume, and stopped and destroyed in onPause. The static activie field
 * points to the resumed instance, so callbacks reach only that screen. It also builds client ids
 * from the time and the user id, and cache keys from the server and user preferences.
 */
package wa.android.crm.activity;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.poisearch.PoiResult;

import wa.android.common.activity.BaseActivity;
import wa.android.common.utils.PreferencesUtil;
import wa.android.libs.commonform.data.GpsInfoVO;
import wa.android.libs.location.MapUtil;

public class V631BaseActivity extends BaseActivity {
	public String clientId;
	private AMapLocationClient mlocationClient;

	public static GpsInfoVO gpsInfo;
	protected static double lantitude ;
	protected static double longitude ;

	private static AMapLocationListener listener;
	
	/**
	 * 当前处于前台的界面，接收定位结果
	 */
	private static V631BaseActivity activie ;
	private Runnable run;
	static {
		setGpsInfo(new GpsInfoVO());
		getGpsInfo().setHelevation("");
		getGpsInfo().setJlongitude("");
		getGpsInfo().setWlatitude("");
	}
	
	private MapUtil mu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		String id = PreferencesUtil.readPreference(this, "USER_ID");
		// Concatenation; a time of 123 and id "u7" give "123u7", and a missing id gives "123null".
		clientId = new String(System.currentTimeMillis() + id);

		mu = new MapUtil(this) {

			@Override
			public void onPoiSuccess(PoiResult poiResult) {

			}

			@Override
			public void onLocatedSuccess(AMapLocation aMapLocation) {
				// Forwards to whichever screen is resumed, not necessarily this one; it is null
				// when none is.
				if( activie != null )
					activie.setLocation(aMapLocation);
			}
		};
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A new client is made on every resume, because onPause destroys the previous one.
		activie = this;
		mlocationClient = new AMapLocationClient(this.getApplicationContext());
		
		mu.initLocationClient(mlocationClient, AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mlocationClient.startLocation();


	}
	@Override
	protected void onPause() {
		activie = null;
		mlocationClient.stopLocation();
		mlocationClient.onDestroy();
		super.onPause();
	}
	
	/**
	 * AMapLocation is a Location, so the MapUtil callback can pass fixes straight in. Altitude is
	 * stored as the elevation string.
	 */
	protected void setLocation(Location location ){
			if(getGpsInfo() == null ){
				setGpsInfo(new GpsInfoVO());
			}
			longitude = location.getLongitude();
			lantitude = location.getLatitude();
			getGpsInfo().setJlongitude(location.getLongitude() + "");
			getGpsInfo().setWlatitude(location.getLatitude() + "");
			getGpsInfo().setHelevation(location.getAltitude() + "");
	}

	/**
	 * Parts are joined with no separator.
	 */
	protected String getKey(String str) {
		return PreferencesUtil.readPreference(this, "SERVER_IP")
				+ PreferencesUtil.readPreference(this, "SERVER_PORT")
				+ PreferencesUtil.readPreference(this, "USER_NAME")
				+ str;
	}

	/**
	 * 生成clientID 规则时间戳加user_id
	 */
	public String getClientId() {
		String id = PreferencesUtil.readPreference(this, "USER_ID");
		clientId = new String(System.currentTimeMillis() + id);
		return clientId;
	}

	public static GpsInfoVO getGpsInfo() {
		return gpsInfo;
	}

	public static void setGpsInfo(GpsInfoVO gps) {
		gpsInfo = gps;
	}
}
