/*
 * Abstract fragment base that keeps one static GPS snapshot, updated from AMap location callbacks
 * while a subclass instance is resumed. onmCreateView builds a clientId and a MapUtil whose
 * success callback forwards to whichever instance is stored in the static activie field. onResume
 * sets activie and creates and starts a location client, and onPause clears activie and stops and
 * destroys it, so the two calls must alternate. The static block starts the snapshot at "0.0" for
 * all three coordinates.
 */
package wa.android.marketingcam.Fragement.base;

import android.location.Location;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.poisearch.PoiResult;

import java.util.Map;

import wa.android.common.utils.PreferencesUtil;
import wa.android.libs.commonform.data.GpsInfoVO;
import wa.android.libs.location.MapUtil;

public abstract class V631BaseFragment extends BaseFragement {
	private Runnable run;
	protected Map<String, String> actions;
	protected String clientId;
	private AMapLocationClientOption aMapLocationClientOption;
	protected String componentID;
	/**
	 * Static, and replaced by every onmCreateView, so onResume uses the MapUtil of the most
	 * recently created view.
	 */
	private static MapUtil mu;
	/**
	 * Holds the resumed instance, or null after onPause, in which case location callbacks are
	 * dropped.
	 */
	private static V631BaseFragment activie;
	private AMapLocationClient mlocationClient;
	protected static double lantitude;
	protected static double longitude;
	protected static GpsInfoVO gpsInfo;

	private static AMapLocationListener listener;

	static {
		setGpsInfo(new GpsInfoVO());
		getGpsInfo().setHelevation("0.0");
		getGpsInfo().setJlongitude("0.0");
		getGpsInfo().setWlatitude("0.0");
	}

	@Override
	public void onmCreateView() {
		String id = PreferencesUtil.readPreference(mactivity, "USER_ID");
		// Current milliseconds followed by the user id, for example 123 and "u1" give "123u1".
		clientId = new String(System.currentTimeMillis() + id);
		mu = new MapUtil(mactivity) {

			@Override
			public void onLocatedSuccess(AMapLocation aMapLocation) {
				if(activie!=null)
				activie.setLocation(aMapLocation);
			}

			@Override
			public void onPoiSuccess(PoiResult poiResult) {

			}
		};
	}
	@Override
	public void onResume() {
		super.onResume();
		activie = this;
		// A new client is made on each resume and destroyed in onPause; it is set up in
		// high-accuracy mode before starting.
		mlocationClient = new AMapLocationClient(mactivity.getApplicationContext());
		mu.initLocationClient(mlocationClient,AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mlocationClient.startLocation();// 启动定位
	}
	@Override
	public void onPause() {
		activie = null;
		mlocationClient.stopLocation();// 停止定位
		mlocationClient.onDestroy();
		super.onPause();
	}
	/**
	 * Updates the static doubles and the shared GpsInfoVO strings together, so every subclass
	 * instance sees the same last position.
	 */
	protected void setLocation(Location location) {
		if (getGpsInfo() == null) {
			setGpsInfo(new GpsInfoVO());
		}
		longitude = location.getLongitude();
		lantitude = location.getLatitude();
		getGpsInfo().setJlongitude(location.getLongitude() + "");
		getGpsInfo().setWlatitude(location.getLatitude() + "");
		getGpsInfo().setHelevation(location.getAltitude() + "");

	}
	
	/**
	 * Prefix made of server, port and user name, plus the caller's suffix.
	 */
	protected String getKey(String comefrom){
    	return PreferencesUtil.readPreference(mactivity, "SERVER_IP")+
				     PreferencesUtil.readPreference(mactivity, "SERVER_PORT")+
				     PreferencesUtil.readPreference(mactivity, "USER_NAME")+
				     comefrom;
	}


	public static GpsInfoVO getGpsInfo() {
		return gpsInfo;
	}

	public static void setGpsInfo(GpsInfoVO gpsInfo) {
		V631BaseFragment.gpsInfo = gpsInfo;
	}
}
