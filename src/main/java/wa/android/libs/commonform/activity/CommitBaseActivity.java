/*
 * Base for form-submission activities that tracks the device's position while an activity is in
 * the foreground, keeping the latest fix in static fields shared by all subclasses. onCreate
 * builds a per-instance client id and a location helper whose success callback forwards fixes to
 * whichever instance is registered as current. onResume registers the instance and starts a fresh
 * high-accuracy client, and onPause unregisters it and destroys the client, so fixes are stored
 * only between those calls.
 */
package wa.android.libs.commonform.activity;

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

public class CommitBaseActivity extends BaseActivity {
	
	public static String EXTRE_COMPONENTID = "componentid";
	protected String componentid;
	protected String clientId;
	private static AMapLocationClient mlocationClient;
	private AMapLocationClientOption aMapLocationClientOption;
	private static AMapLocationListener listener;
	private static wa.android.libs.location.MapUtil mu;
	private Runnable run;
	
	protected static GpsInfoVO gpsInfo;
	protected static double longitude;
	protected static double lantitude;
	static{
		// Defaults of "0.0" give getGpsInfo a usable value before any fix arrives.
		gpsInfo=new GpsInfoVO();
		gpsInfo.setHelevation("0.0");
		gpsInfo.setJlongitude("0.0");
		gpsInfo.setWlatitude("0.0");
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		String userid=PreferencesUtil.readPreference(this,"USER_ID");
		// The id is the millisecond timestamp followed by the stored user id, so a time of 123 and
		// a user of u7 give "123u7".
		clientId=new String(System.currentTimeMillis()+userid);
		mu=new wa.android.libs.location.MapUtil(this) {
			
			@Override
			public void onLocatedSuccess(AMapLocation loc) {
				// Fixes arriving after onPause find activie null and are dropped.
				if(CommitBaseActivity.activie!=null){
					CommitBaseActivity.activie.setLocation(loc);
				}
			}

			@Override
			public void onPoiSuccess(PoiResult data) {
				
			}
		};
		super.onCreate(savedInstanceState);
	}
	
	
	// Activity currently in the foreground; receives location updates
	private static CommitBaseActivity activie=null;
	
	@Override
	protected void onResume() {
		super.onResume();
		
		activie=this;
		
		// A new client is created on each resume because onPause destroys the previous one.
		mlocationClient = new AMapLocationClient(this.getApplicationContext());
		mu.initLocationClient(mlocationClient,AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mlocationClient.startLocation();
	}
	
	
	@Override
	protected void onPause() {
		activie=null;
	
		mlocationClient.stopLocation();
		mlocationClient.onDestroy();
		super.onPause();
	}


	protected void setLocation(Location loc) {
		if(gpsInfo==null){
			gpsInfo=new GpsInfoVO();
		}
		
		longitude=loc.getLongitude();lantitude=loc.getLatitude();
		gpsInfo.setJlongitude(loc.getLongitude()+"");
		gpsInfo.setWlatitude(loc.getLatitude()+"");
		gpsInfo.setHelevation(loc.getAltitude()+"");
	}
	protected String getKey(String rnid) {
		// Parts are joined with no separator, so the same rnid gives different keys under
		// different servers, ports or user names.
		return PreferencesUtil.readPreference(this, "SERVER_IP")+PreferencesUtil.readPreference(this, "SERVER_PORT")+
				PreferencesUtil.readPreference(this, "USER_NAME")+rnid;
	}

	public static GpsInfoVO getGpsInfo() {
		return gpsInfo;
	}

	public static void setGpsInfo(GpsInfoVO gpsInfo) {
		CommitBaseActivity.gpsInfo = gpsInfo;
	}

	
}
