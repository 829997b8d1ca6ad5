/*
 * Requests the device position through the AMap location client and passes each located result to
 * the listener given in the constructor. requestLocation builds a MapUtil whose location callback
 * forwards to that listener. It then has MapUtil configure a fresh client in high-accuracy mode
 * and starts that client.
 */
package wa.android.nc631.message.map;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.services.poisearch.PoiResult;

import wa.android.common.activity.BaseActivity;
import wa.android.libs.location.MapUtil;

/**
 * class for Location From Network
 */
public class LocationNetwork {

	/**
	 * location helper
	 */
	private MapUtil mapUtil;

	private AMapLocationClient mlocationClient;
	private BaseActivity activity;

	public LocationNetwork(BaseActivity activity, RequestLocationListener locationListener) {
		this.requestLocation = locationListener;
		this.activity = activity;
	}

	public void requestLocation() {
		// POI results are ignored, so only location fixes reach the listener.
		mapUtil = new MapUtil(activity) {
			@Override
			public void onPoiSuccess(PoiResult result) {
			}
			@Override
			public void onLocatedSuccess(AMapLocation amapLocation) {
				requestLocation.onLocationRequestOK(amapLocation);
			}
		};
		// A new client is made on each call, from the application context rather than the
		// activity.
		mlocationClient = new AMapLocationClient(activity.getApplicationContext());
		mapUtil.initLocationClient(mlocationClient, AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mlocationClient.startLocation();
	}

	public interface RequestLocationListener {
		public void onLocationRequestOK(AMapLocation amapLocation);
	}

	private RequestLocationListener requestLocation;
}
