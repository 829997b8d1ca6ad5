/*
 * Finds the device's current position once, lists points of interest around it and lets the user
 * pick one as the address to return. locate starts a high-accuracy AMap location client through a
 * MapUtil subclass. The first fix fills gpsInfoVO, stops the client and starts a POI search around
 * that point. When the search returns, handlePoiItems fills the title and snippet arrays, showMap
 * centres the map on the fix, and a list is built from the arrays. Tapping a row puts that row's
 * title into gpsInfoVO's address and returns it as the "location" extra with RESULT_OK.
 */
package wa.android.crm.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import wa.android.common.activity.BaseActivity;
import wa.android.libs.commonform.data.GpsInfoVO;
import wa.android.libs.location.MapUtil;
import wa.android.yonyoucrm.R;

public class AttendMapActivity extends BaseActivity {

	/**
	 * Parallel to poiTittle: index i of both arrays describes the same row, so a list position
	 * maps directly to a title.
	 */
	private String[] poiSnippet;
	private ListView listView;
	private MapView mapView;
	private AMap aMap;
	private String[] poiTittle;
	private GpsInfoVO gpsInfoVO;
	private AMapLocation location;

	private double longitude;
	private double latitude;
	private double helevation;
	
	private AMapLocationClient mlocationClient;
	/**
	 * Each successful fix is appended here.
	 */
	private List<GpsInfoVO> gpsinfo = new ArrayList<GpsInfoVO>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poi);
		((TextView) findViewById(com.galnovex.utils.R.id.common_title_crm_title))
				.setText(R.string.curr_location);
		View backBtn = findViewById(com.galnovex.utils.R.id.common_title_crm_bkbtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mapView = (MapView) findViewById(R.id.map2);
		// The MapView must receive onCreate with the saved state before showMap uses its map.
		mapView.onCreate(savedInstanceState);
		locate();
	}
	
	private void locate(){
		mlocationClient = new AMapLocationClient(getApplicationContext());
		MapUtil mu = new MapUtil(this){
			public void onLocatedSuccess(com.amap.api.location.AMapLocation amapLocation) {
				latitude = amapLocation.getLatitude(); // 获取纬度
				longitude = amapLocation.getLongitude(); // 获取经度
				helevation = amapLocation.getAltitude();// 海拔
				gpsInfoVO = new GpsInfoVO();
				gpsInfoVO.setJlongitude(String.valueOf(longitude));
				gpsInfoVO.setWlatitude(String.valueOf(latitude));
				gpsInfoVO.setHelevation(String.valueOf(helevation));
				gpsInfoVO.setAddress(amapLocation.getAddress());
				gpsinfo.add(gpsInfoVO);
				location = amapLocation;
				// Searches around the fix with empty text arguments and 500 as the range, then
				// stops the client so it stops producing fixes.
				poiSearch("", "", "" ,new LatLonPoint(latitude,longitude),500);
				mlocationClient.stopLocation();
			};
			@Override
			public void onPoiSuccess(PoiResult poiResult) {
				List<PoiItem> poiItems = poiResult.getPois();
				handlePoiItems(poiItems);
			hideProgress();
			showMap(latitude,longitude);
			

			listView = (ListView) findViewById(R.id.poi2);
			ArrayList<HashMap<String, Object>> mylist = new ArrayList<HashMap<String, Object>>();
			// Row 0 gets the location icon and a "currently selected" suffix; other rows get image
			// resource 0, which leaves their image empty.
			for (int i = 0; i < poiSnippet.length; i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("Snippet", poiSnippet[i]);
				if (i == 0) {
					map.put("Image", R.drawable.map_location);
					map.put("Tittle", poiTittle[i] + "("
							+ getString(R.string.curr_selected) + ")");
				} else {
					map.put("Image", 0);
					map.put("Tittle", poiTittle[i]);
				}
				mylist.add(map);
			}
			SimpleAdapter mSchedule = new SimpleAdapter(AttendMapActivity.this, mylist,
					R.layout.item_poi, new String[] { "Snippet", "Tittle",
							"Image" },
					new int[] { R.id.snippet, R.id.tittle, R.id.listlocation });
			listView.setAdapter(mSchedule);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent();
					// Only the address is replaced, so the coordinates and elevation stay those of
					// the fix; the placeholder row built when no POIs exist is also clickable and
					// returns its own title.
					gpsInfoVO.setAddress(poiTittle[position]);
					intent.putExtra("location", gpsInfoVO);
					setResult(RESULT_OK, intent);
					finish();
				}
			});
			}
		};
		mu.initLocationClient(mlocationClient, AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mlocationClient.startLocation();
		showProgress(getString(R.string.get_location_waiting));
	}
	
	private void showMap(double latitude,double longitude) {
		aMap = mapView.getMap();
		  // The zoom is applied first and the camera is then moved to the fix, so the map ends at
		  // level 16 centred on the position, with a non-draggable marker there.
		  CameraUpdate cameraUpdate1 = CameraUpdateFactory.zoomTo(16);
		  aMap.moveCamera(cameraUpdate1);
		
		LatLng pos = new LatLng(latitude,longitude);
		CameraUpdate cameraUpdate2 = CameraUpdateFactory.changeLatLng(pos);
		aMap.moveCamera(cameraUpdate2);

		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(pos);
		markerOptions.icon(BitmapDescriptorFactory
				.fromResource(R.drawable.map_location1));
		markerOptions.draggable(false);
		aMap.addMarker(markerOptions);
		
	}
	private void handlePoiItems(List<PoiItem> poiItems) {
		int n = poiItems.size();
		// With no results a single placeholder row is built, so the list is never empty and index
		// 0 exists for the selected label.
		if (n == 0) {
			poiTittle = new String[1];
			poiTittle[0] = "";
			poiSnippet = new String[1];
			poiSnippet[0] = getString(R.string.near_no_location);
		} else {
			poiTittle = new String[n];
			poiSnippet = new String[n];

			for (int i = 0; i < n; i++) {
				poiTittle[i] = poiItems.get(i).getTitle();
				poiSnippet[i] = poiItems.get(i).getSnippet();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// The location client is stopped and released before the map view, and both before
		// super.onDestroy.
		mlocationClient.stopLocation();
		mlocationClient.onDestroy();
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Each activity lifecycle callback is forwarded to the MapView, which needs these calls to
		// manage its map.
		mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

}
