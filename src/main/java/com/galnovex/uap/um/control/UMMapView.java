/*
 * Wraps an AMap 2D map as a UM control. Properties set by scripts move the camera via geocoding,
 * draw tracks, place markers and start location, while other properties, events and binding go to
 * a ThirdControl delegate. Positions flow into the shared mPoint from properties or location
 * fixes; gotoByPosition then reverse-geocodes it, and the listener registered in initView handles
 * the result. Marker and map taps become UMEventArgs and run script methods on the hosting
 * UMActivity, which the context must be. Lifecycle callbacks forward to the inner map view, and
 * onDestroy also releases the location proxy.
 */
package com.galnovex.uap.um.control;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.poisearch.PoiSearch;
import com.galnovex.uap.um.base.OnEventListener;
import com.galnovex.uap.um.base.UMAttributeSet;
import com.galnovex.uap.um.base.UMControl;
import com.galnovex.uap.um.base.UMEventArgs;
import com.galnovex.uap.um.binder.IBinder;
import com.galnovex.uap.um.binder.IBindingAble;
import com.galnovex.uap.um.binder.UMMapViewBinder;
import com.galnovex.uap.um.control.gaodemapview.GaodeInnerMapView;
import com.galnovex.uap.um.control.mapview.AMapGeocodeSearchListener;
import com.galnovex.uap.um.control.mapview.MarkerInfo;
import com.galnovex.uap.um.core.IActivityEvents;
import com.galnovex.uap.um.core.UMActivity;
import com.galnovex.uap.um.third.ThirdControl;
import com.galnovex.uap.um.util.BitmapUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UMMapView extends LinearLayout implements UMControl,
		AMap.OnMarkerClickListener, AMap.OnMapClickListener, IActivityEvents,
		LocationSource, AMapLocationListener,IBindingAble {
	private static final String ON_CLICK = "onclick"; // 标注的单击
	private static final String ON_MAP_CLICK = "onmapclick"; // 地图的单击

	public static final String LATITUDE = "latitude"; // 纬度
	public static final String LONGITUDE = "longitude"; // 经度

	private static final String SPEED = "speed";
	private static final String PROVIDER = "provider";
	private static final String ACCURACY = "accuracy";

	// POI搜索
	private static final String AUTO = "auto";
	private static final String KEYWORD = "keyword";
	private static final String AROUND_POSITION = "aroundpoi";

	private static final String MARKER_ON_CLICK_PARAM_NAME = "marker"; // 后台事件参数marker

	private static final String POSITION = "position"; // 当前位置
	private static final String POSX = "posx";
	private static final String POSY = "posy";
	private static final String ADDRESS = "address"; // 地址字符串
	private static final String CITY = "city"; // 所在城市名


	private static final String LOCATION = "location"; // 位置对象

	private static final String IS_SINGLE = "single"; // 是只取一次位置还是需要跟踪轨迹

	private String mapClickJs; // 地图挂载的js

	// 控件控制器
	ThirdControl mControl = new ThirdControl(this);

	private GaodeInnerMapView mMapView = null; // 地图控件

	private LocationManagerProxy mLocationManagerProxy = null; // 定位控件

	/**
	 * Starts at a value far below -1 so gotoByPosition skips reverse geocoding until a real
	 * coordinate arrives. Its latitude and longitude are then updated in place by properties and
	 * fixes.
	 */
	private LatLonPoint mPoint = new LatLonPoint(-123456, -123456);

	/**
	 * Last AMap fix, null until onLocationChanged receives one; getProperty(location) reads speed,
	 * provider and accuracy from it.
	 */
	private AMapLocation mLocation = null;

	private GeocodeSearch mkSearch = null;
	private GeocodeSearch geocoderSearch = null;
	
	private MyLocationStyle myLocationStyle;

	private LocationSource.OnLocationChangedListener mListener;

	/**
	 * Zoom level expected on the camera; onLocationChanged starts following the live zoom once the
	 * camera first shows this value.
	 */
	private float ratio = 17;

	String keyword = "";

	boolean haskey = false;
	
	PoiSearch.Query mQuery = null;

	private int trackColor = Color.RED;

	private int trackwidth = 5;
	private Marker main = null;

	private String city = "";
	private String addr = "";

	/**
	 * True requests a one-off fix, false a repeating one for tracking; see getLocation.
	 */
	private boolean isSingle = true;

	String actionid = "";
	String userid = "";
	/**
	 * Markers placed by addMarker, keyed by the map's marker id so taps can find their JSON
	 * description.
	 */
	private HashMap<String, MarkerInfo> mMarkers = new HashMap<String, MarkerInfo>();
	/**
	 * Set once the camera zoom has matched ratio; from then on ratio follows every new zoom.
	 */
	private boolean first = false;
	
	public PoiSearch.Query getPoiSearchQuery(){
		return mQuery;
	}

	public UMMapView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		initView(ctx);
	}

	public UMMapView(Context ctx) {
		this(ctx, null);
	}

	/**
	 * The inner view's onCreate runs before getAmap is used for listeners and UI settings. The
	 * geocode listener set here receives every result of gotoByPosition and gotoByAddressAndCity.
	 */
	private void initView(Context ctx) {
		mMapView = new GaodeInnerMapView(ctx);
		mMapView.onCreate(null);
		mMapView.setFocusable(true);
		mMapView.setClickable(true);
		mMapView.getAmap().setOnMapClickListener(this);
		mMapView.getAmap().setOnMarkerClickListener(this);
		addView(mMapView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mkSearch = new GeocodeSearch(ctx);
		mkSearch.setOnGeocodeSearchListener(
				new AMapGeocodeSearchListener(ctx, this, mMapView));
		mLocationManagerProxy = LocationManagerProxy.getInstance(ctx);
		myLocationStyle = new MyLocationStyle();
		mMapView.getAmap().getUiSettings().setMyLocationButtonEnabled(false); 
	}

	public float getRatio() {
		return ratio;
	}

	/**
	 * Created lazily once as a centred red default marker and reused on later calls.
	 */
	public Marker getMainMarker() {
		if (main == null) {
			main = mMapView.getAmap() .addMarker(new MarkerOptions()
					.anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory
							.defaultMarker(BitmapDescriptorFactory.HUE_RED)));
		}
		return main;

	}

	@Override
	public void init() {
		mControl.init();
	}

	@Override
	public void setup() {
		mControl.setup();
	}

	/**
	 * Uses provider lbs, an interval of -1 in single mode and 3000 ms otherwise, and a minimum
	 * distance of 10. Results arrive in onLocationChanged(AMapLocation), and any exception is
	 * shown as a toast.
	 */
	public void getLocation() {
		try {
			mLocationManagerProxy.requestLocationData("lbs", isSingle?-1:3000, 10, this);
		} catch (Exception e) {
			Toast.makeText(getContext(), "Error - " + e.getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Nulls the proxy after destroying it, so a later activate requests nothing.
	 */
	public void stopLocation() {
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.removeUpdates(this);
			mLocationManagerProxy.destroy();
		}
		mLocationManagerProxy = null;
	}

	/**
	 * Dispatches on the property name, ignoring case. Names not matched here go to mControl, and
	 * position and keyword are forwarded too after local handling.
	 */
	public void setProperty(String name, String value) {
		if (name.equalsIgnoreCase(AUTO)) { // 获取当前位置
			getLocation();
		} else if(name.equalsIgnoreCase(IS_SINGLE)){ //是否是单次定位还是轨迹
			// Only the text false, in any case, turns tracking on: FALSE gives isSingle false,
			// while any other value keeps single mode.
			isSingle = !value.equalsIgnoreCase("false"); // 参数不为“false”或者没有参数都需要调用单次定位
		} else if (name.equalsIgnoreCase(POSITION)) { // 设置当前位置信息
			try {
				// Accepts {x,y} or {latitude,longitude}, with x taken as latitude; for example,
				// {"x":39.9,"y":116.4} sets latitude 39.9. Parse errors are swallowed, leaving
				// mPoint as it was.
				JSONObject pos = new JSONObject(value);
				if (pos.has("x") || pos.has("y")) {
					mPoint.setLatitude(pos.optDouble("x"));
					mPoint.setLongitude(pos.optDouble("y"));
				} else {
					mPoint.setLatitude(pos.optDouble("latitude"));
					mPoint.setLongitude(pos.optDouble("longitude"));
				}

				gotoByPosition();
			} catch (Exception e) {

			}
			mControl.setProperty(name, value);
		} else if (name.equalsIgnoreCase(POSX)) {
			try {
				mPoint.setLatitude(Double.parseDouble(value));
				gotoByPosition();
			} catch (Exception e) {

			}
		} else if (name.equalsIgnoreCase(POSY)) {
			try {
				mPoint.setLongitude(Double.parseDouble(value));
				gotoByPosition();
			} catch (Exception e) {

			}
		} else if (name.equalsIgnoreCase(ADDRESS)) { // save address
			addr = value;
		} else if (name.equalsIgnoreCase(CITY)) { // save city
			// Geocoding runs only when city is set while addr is already non-empty, so address has
			// to be set before city.
			city = value;
			if (!city.equalsIgnoreCase("") && !addr.equalsIgnoreCase("")) {
				gotoByAddressAndCity(addr, city);
			}
		} else if (name.equalsIgnoreCase(KEYWORD)) { // 地点关键词
			keyword = new String(value);
			getLocation();
			mControl.setProperty(name, value);
		} else if (name.equalsIgnoreCase(AROUND_POSITION)) { // 指定位置附近
			setNearbyData(value);
		} else if (name.equalsIgnoreCase("location-img")) { // 设置定位的图片
			mMapView.setLocationImg(value);
			myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(BitmapUtil.getImageResourceIDByImageFileName(getContext(), value)));
		} else if (name.equalsIgnoreCase("around-img")) { // 设置搜索内容的图片
			mMapView.setAroundImg(value);
		} else if (name.equalsIgnoreCase("clicklocation-img")) { // 设置点击位置的图片
			mMapView.setClickLocationImg(value);
		} else if (name.equalsIgnoreCase("track")) { // 设置轨迹坐标点
			// trackcolor and trackwidth are read when the segments are drawn, so they must be set
			// before track to take effect.
			setTrack(value);
		} else if (name.equalsIgnoreCase("trackcolor")) { // 设置轨迹颜色
			trackColor = Color.parseColor(value);
		} else if (name.equalsIgnoreCase("trackwidth")) { // 设置轨迹的宽度
			trackwidth = Integer.parseInt(value);
		} else if (name.equalsIgnoreCase("mapaction")) { // 设置地图点击的js
			mapClickJs = value;
		}else{
			mControl.setProperty(name, value);
		}
	}

	public void gotoByAddressAndCity(String address, String city) {
		if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(city)) {
			GeocodeQuery query = new GeocodeQuery(address, city);
			mkSearch.getFromLocationNameAsyn(query);
		}
	}

	private void gotoByPosition() {
		// Any coordinate below -1 ends the call, which covers the starting value of mPoint.
		if (mPoint.getLatitude() < -1 || mPoint.getLongitude() < -1) {
			return;
		}
		// Reverse-geocodes within 200 metres using the autonavi coordinate system. The answer is
		// handled asynchronously by the listener attached to mkSearch.
		RegeocodeQuery query = new RegeocodeQuery(mPoint, 200.0f,
				"autonavi");
		mkSearch.getFromLocationAsyn(query);
	}

	@Override
	public void setProperty(UMAttributeSet params) {
		// single is popped first so it is applied here and removed before the remaining attributes
		// go to mControl.
		if (params.containsKey(IS_SINGLE)) {
			setProperty(IS_SINGLE, params.pop(IS_SINGLE));
		}
		mControl.setProperty(params);
	}

	public void setTrack(String value) {
		try {
			// Holds at most 100 points; a longer array returns before anything is drawn.
			LatLng[] pt = new LatLng[100];
			JSONArray jsonArray = new JSONArray(value);
			if (jsonArray.length() > 100) {
				return;
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject temp = (JSONObject) jsonArray.get(i);
				String latitude = temp.getString(LATITUDE);
				String longitude = temp.getString(LONGITUDE);
				pt[i] = new LatLng(Double.parseDouble(latitude),
						Double.parseDouble(longitude));
			}
			// Draws one two-point polyline per neighbouring pair, so n points give n-1 segments.
			// For example, three points draw 0-1 and 1-2, and a single point draws nothing.
			for (int i = 0; i < jsonArray.length() - 1; i++) {
				mMapView
						.getAmap()
						.addPolyline(
								new PolylineOptions()
										.add(pt[i], pt[i + 1])
										.color(trackColor).width(trackwidth));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setNearbyData(String value) {
		try {
			JSONArray jsonArray = new JSONArray(value);
			// Existing markers are cleared only after the JSON parses, so invalid input keeps the
			// old markers; non-object entries are skipped.
			clearMarker();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject temp = jsonArray.optJSONObject(i);
				if(temp != null){
					addMarker(temp);
				}
			}
		} catch (JSONException e) {
		}
	}

	/**
	 * Builds a marker from latitude, longitude and an optional icon name, falling back to the
	 * around image. Registering the JSON under the marker id lets onMarkerClick read its onclick
	 * method later.
	 */
	public Marker addMarker(JSONObject markerInfo) {
		LatLng position = new LatLng(markerInfo.optDouble(LATITUDE),
				markerInfo.optDouble(LONGITUDE));
		int res = BitmapUtil.getImageResourceIDByImageFileName(getContext(),
				markerInfo.optString("icon", mMapView.getAroundImg()));
		MarkerOptions makerOp = new MarkerOptions().anchor(0.5f, 0.5f).icon(
					BitmapDescriptorFactory.fromResource(res));
		Marker item = mMapView.getAmap().addMarker(makerOp);
		item.setVisible(true);
		item.setPosition(position);
		mMarkers.put(item.getId(), new MarkerInfo(item, markerInfo));
		return item;
	}

	/**
	 * Before any fix, reading speed from a null mLocation throws into the catch, so the result
	 * holds only latitude and longitude.
	 */
	public String getProperty(String name) {
		if (name.equalsIgnoreCase(LOCATION)) {
			JSONObject location = new JSONObject();
			try {
				location.put(LATITUDE, mPoint.getLatitude());
				location.put(LONGITUDE, mPoint.getLongitude());
				location.put(SPEED, mLocation.getSpeed());
				location.put(PROVIDER, mLocation.getProvider());
				location.put(ACCURACY, mLocation.getAccuracy());
			} catch (Exception e) {
			}
			return location.toString();
		} else if (name.equalsIgnoreCase("POSX")) {
			return mPoint.getLatitude() + "";
		} else if (name.equalsIgnoreCase("POSY")) {
			return mPoint.getLongitude() + "";
		}

		return mControl.getProperty(name);
	}

	@Override
	public void setEvent(String eventName, OnEventListener l) {
		mControl.setEvent(eventName, l);
	}

	public static LatLonPoint convertToLatLonPoint(LatLng latlon) {
		return new LatLonPoint(latlon.latitude, latlon.longitude);
	}

	public static LatLng convertToLatLng(LatLonPoint latLonPoint) {
		return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
	}

	public MarkerOptions getMarkerFromPosition(LatLng point, String image,
			String snippet) {
		BitmapDescriptor bitmap = null;
		// An empty image name yields the default marker; otherwise the icon comes from the around
		// image.
		if (TextUtils.isEmpty(image)) {
			bitmap = BitmapDescriptorFactory.defaultMarker();
		} else {
			bitmap = BitmapDescriptorFactory.fromResource(
					BitmapUtil.getImageResourceIDByImageFileName(getContext(),
							mMapView.getAroundImg()));
		}
		return new MarkerOptions().anchor(0.5f, 0.5f)
				.position(point).snippet(snippet).draggable(true).icon(bitmap);

	}

	public LatLng getCurrentPoint() {
		return convertToLatLng(mPoint);
	}

	public void clearMarker() {
		// Each map marker is removed before the index is emptied.
		for (String key : mMarkers.keySet()) {
			removeMarker(mMarkers.get(key).getMarkerObject());
		}
		mMarkers.clear();
	}

	/**
	 * 列表删除marker
	 */
	public void removeMarker(Marker marker) {
		marker.remove();
		mMapView.getAmap().invalidate();
	}
	
	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returns false for unregistered markers or ones without onclick, leaving the tap to the
		// map's default handling; true means the tap was consumed.
		MarkerInfo mInfo = mMarkers.get(marker.getId());
		if (mInfo == null) return false;
		String method = mInfo.getInfo(ON_CLICK);

		if (TextUtils.isEmpty(method)) return false;
		preformMarkerClick(method, mInfo.getInfo());
		return true;
	}

	private void preformMarkerClick(String method, JSONObject params) {
		if (params == null) {
			params = new JSONObject();
		}
		UMActivity ctx = (UMActivity) getContext();

		// The method name test only shows a toast of the marker's JSON. Any other name is run on
		// the activity with every JSON field copied in as a string.
		if (!method.equals("test")) {
			UMEventArgs args = new UMEventArgs(ctx);
			for (Iterator<String> it = params.keys(); it.hasNext();) {
				String key = it.next();
				String value = null;
				try {
					value = params.getString(key);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				args.put(key, value);
			}
			ctx.run(method, args);
		} else {
			Toast.makeText(ctx, MARKER_ON_CLICK_PARAM_NAME + " - " + params.toString(),
					Toast.LENGTH_SHORT).show();
		}
	}


	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		// Keeps the listener and starts location updates unless stopLocation has already released
		// the proxy.
		mListener = listener;
		if (mLocationManagerProxy != null) {
			mLocationManagerProxy.requestLocationData("lbs", isSingle?-1:3000, 10, this);
		}
	}

	@Override
	public void deactivate() {

	}

	@Override
	public void onStart() {
	}

	@Override
	public void onRestart() {

	}

	@Override
	public void onResume() {
		mMapView.onResume();
	}

	@Override
	public void onPause() {
		mMapView.onPause();
	}

	@Override
	public void onStop() {

	}

	@Override
	public void onDestroy() {
		// Releases the map view first, then the location proxy.
		mMapView.onDestroy();
		stopLocation();

	}

	@Override
	public String getAllProperty() {
		return mControl.toString();
	}
	@Override
	public void onMapClick(LatLng position) {
		UMActivity ctx = (UMActivity) getContext();
		// Fires onmapclick with the tapped latitude and longitude, then runs the mapaction script
		// with the same arguments if one was set.
		UMEventArgs args = UMEventArgs.obtain(ctx);
		args.put(LATITUDE, position.latitude);
		args.put(LONGITUDE, position.longitude);
		mControl.onEvent(ON_MAP_CLICK, this, args);
		if(!TextUtils.isEmpty(mapClickJs)) ctx.run(mapClickJs, args, this);
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// ratio starts following the camera zoom once the zoom first equals the initial 17; from
		// then on, first keeps it updated on every fix.
		if (mMapView.getAmap().getCameraPosition().zoom == ratio || first) {
			ratio = mMapView.getAmap().getCameraPosition().zoom;
			first = true;
		}
		// A non-null fix replaces mPoint and triggers reverse geocoding of the new position.
		if (aLocation != null) {
			mLocation = aLocation;
			mPoint.setLatitude(aLocation.getLatitude());
			mPoint.setLongitude(aLocation.getLongitude());
			gotoByPosition();
		}
	}

	@Override
	public IBinder getBinder() {
		// Binding is delegated to mControl with UMMapViewBinder as the binder type.
		return mControl.getBinder(this, UMMapViewBinder.class);
	}

	@Override
	public IBinder getBinder(boolean isCreate) {
		return mControl.getBinder(this, UMMapViewBinder.class, isCreate);
	}

	@Override
	public void setBinder(IBinder binder) {
		mControl.setBinder(binder);
	}


}
