/*
 * Shows a map centred on a given coordinate with a marker, above a list of nearby place names
 * passed in by the caller; tapping a row returns RESULT_OK with the row index, the coordinates,
 * both name arrays and the GpsInfoVO. The refresh button starts a fresh high-accuracy location
 * request through MapUtil. When a location arrives, the map is re-centred and a new GpsInfoVO is
 * built; without an address the point is reverse-geocoded first, then a POI search runs. The POI
 * results replace the arrays and rebuild the list. The MapView's lifecycle calls are forwarded
 * from the activity's own.
 */
package wa.android.signin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import wa.android.common.activity.BaseActivity;
import wa.android.libs.location.MapUtil;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.vo.GpsInfoVO;

public class PoiActivity extends BaseActivity {
	/**
	 * Parallel arrays: poiTittle[i] fills the row's R.id.snippet view and poiSnippet[i] its
	 * R.id.tittle view; the list loops to poiSnippet.length and indexes poiTittle too, so both
	 * need the same length.
	 */
	private String[] poiTittle;
	private String[] poiSnippet;
	private GpsInfoVO gpsInfoVO;
	private MapView mapView;
	private AMap aMap;

	private ImageView refreshBtn;
	/**
	 * Start from the intent extras and are replaced by each location fix; both are returned on a
	 * row click.
	 */
	private double latitude;
	private double longitude;
	private ListView listView;

	/**
	 * Stays null until the first refresh, which is why onDestroy and locate check it.
	 */
	private AMapLocationClient mlocationClient;
	private MapUtil mu;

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
		refreshBtn = (ImageView) findViewById(R.id.refresh);
		refreshBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				locate();
			}
		});
		Intent intent = getIntent();
		Bundle data = intent.getExtras();
		latitude = data.getDouble("latitude");
		longitude = data.getDouble("longitude");

		// The cast succeeds only if the caller put an actual String[] under these keys.
		poiTittle = (String[]) data.getCharSequenceArray("POITittle");
		poiSnippet = (String[]) data.getCharSequenceArray("POISnippet");
		gpsInfoVO = (GpsInfoVO) data.getSerializable("gpsInfoVO");

		mapView = (MapView) findViewById(R.id.map2);
		// The MapView must receive onCreate before showMap asks it for the map.
		mapView.onCreate(savedInstanceState);

		showMap(latitude, longitude);
		listView = (ListView) findViewById(R.id.poi2);
		ArrayList<HashMap<String, Object>> mylist = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map;
		for (int i = 0; i < poiSnippet.length; i++) {
			map = new HashMap<String, Object>();
			map.put("Snippet", poiTittle[i]);
			// Row 0 gets the location icon and the "currently selected" suffix; every other row
			// gets image 0.
			if (i == 0) {
				map.put("Image", new Integer(R.drawable.list_location));
				map.put("Tittle", poiSnippet[i] + "("
						+ getString(R.string.curr_selected) + ")");
			} else {
				map.put("Image", new Integer(0));
				map.put("Tittle", poiSnippet[i]);
			}
			mylist.add(map);
		}
		SimpleAdapter mSchedule = new SimpleAdapter(this, mylist,
				R.layout.item_poi,// XMLid
				new String[] { "Snippet","Tittle","Image" },
				new int[] {R.id.snippet, R.id.tittle,R.id.listlocation });

		listView.setAdapter(mSchedule);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					final int pos, long id) {
				Intent intent = new Intent();
				
				// The caller gets the row index together with the arrays it indexes into.
				intent.putExtra("Pos", pos);
				intent.putExtra("latitude", latitude);
				intent.putExtra("longitude", longitude);
				intent.putExtra("POITittle", poiTittle);
				intent.putExtra("POISnippet", poiSnippet);
				intent.putExtra("gpsInfoVO", gpsInfoVO);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

	}

	private void showMap(double latitude, double longitude) {

		aMap = mapView.getMap();
		// Zoom to level 16 first, then move the centre to the point without changing the zoom.
		CameraUpdate cameraUpdate1 = CameraUpdateFactory.zoomTo(16);
		aMap.moveCamera(cameraUpdate1);

		LatLng pos = new LatLng(latitude, longitude);
		CameraUpdate cameraUpdate2 = CameraUpdateFactory.changeLatLng(pos);
		aMap.moveCamera(cameraUpdate2);
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(pos);
		markerOptions.icon(BitmapDescriptorFactory
				.fromResource(R.drawable.map_location));
		markerOptions.draggable(false);
		// Each call adds a marker at the given point.
		aMap.addMarker(markerOptions);
	}

	@Override
	protected void onPause() {

		super.onPause();

		// MapView needs the activity's pause, resume, save-state and destroy calls forwarded to
		// it.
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The client exists only after a refresh; it is stopped before its resources are released.
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mapView.onDestroy();
	}

	private void locate() {
		// A new client is created on each refresh. The progress shown here is hidden when POI
		// results arrive or the reverse geocode fails.
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = new AMapLocationClient(this.getApplicationContext());
		mu = new MapUtil(this) {
			@Override
			public void onLocatedSuccess(AMapLocation aMapLocation) {
				// The fields are overwritten before the search, so a later row click returns this
				// fix rather than the intent's values.
				latitude = aMapLocation.getLatitude();
				longitude = aMapLocation.getLongitude();
				gpsInfoVO = new GpsInfoVO();
				gpsInfoVO.setJlongitude(String.valueOf(longitude));
				gpsInfoVO.setWlatitude(String.valueOf(latitude));
				gpsInfoVO.setAddress(aMapLocation.getAddress());
				showMap(latitude, longitude);
				LatLonPoint lp = new LatLonPoint(latitude, longitude);
				// An empty address from the fix triggers a reverse geocode, whose listener then
				// starts the same POI search; otherwise the search runs at once.
				if (TextUtils.isEmpty(gpsInfoVO.getAddress()))
					checkGPSforLA(lp);
				else
					poiSearch("", "", "", lp, 500);
				// Stopping after the first fix makes each refresh produce one location and one
				// search.
				mlocationClient.stopLocation();
			}

			@Override
			public void onPoiSuccess(PoiResult poiResult) {
				List<PoiItem> poiItems = poiResult.getPois();
				handlePoiItems(poiItems);
				// Ends the progress shown by locate; a failed reverse geocode hides it instead.
				hideProgress();
			}
		};
		mu.initLocationClient(mlocationClient,
				AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mlocationClient.startLocation();
		showProgress(getString(R.string.get_location_waiting));
	}

	private void checkGPSforLA(final LatLonPoint lp) {
		GeocodeSearch geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

			@Override
			public void onGeocodeSearched(GeocodeResult arg0, int arg1) {

			}

			@Override
			public void onRegeocodeSearched(RegeocodeResult r, int arg1) {
				// A missing result hides the progress and leaves the list and arrays unchanged.
				if (r == null || r.getRegeocodeAddress() == null) {
					hideProgress();
					return;
				}
				String formatAddress = r.getRegeocodeAddress()
						.getFormatAddress();
				// The address is stored on the GpsInfoVO built for this fix, so an empty POI
				// result can still fall back to it.
				gpsInfoVO.setAddress(formatAddress);
				mu.poiSearch("", "", "", lp, 500);
			}
		});
		RegeocodeQuery query = new RegeocodeQuery(lp, 200, GeocodeSearch.AMAP);
		// 返回一个异步查询
		geocoderSearch.getFromLocationAsyn(query);
	}

	private void handlePoiItems(List<PoiItem> poiItems) {
		int n = poiItems.size();
		// With no POIs the list still gets one row, using the located address as both title and
		// snippet, so row 0 always exists.
		if (n == 0) {
			poiTittle = new String[1];
			poiTittle[0] = gpsInfoVO.getAddress();
			poiSnippet = new String[1];
			poiSnippet[0] = gpsInfoVO.getAddress();
		} else {
			poiTittle = new String[n];
			poiSnippet = new String[n];
			for (int i = 0; i < n; i++) {
				poiTittle[i] = poiItems.get(i).getTitle();
				poiSnippet[i] = poiItems.get(i).getSnippet();
			}
		}
		ArrayList<HashMap<String, Object>> mylist = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map;
		// Builds rows the same way onCreate does, with row 0 marked as selected.
		for (int i = 0; i < poiSnippet.length; i++) {
			map = new HashMap<String, Object>();
			map.put("Snippet", poiTittle[i]);
			if (i == 0) {
				map.put("Image", new Integer(R.drawable.list_location));
				map.put("Tittle", poiSnippet[i] + "("
						+ getString(R.string.curr_selected) + ")");
			} else {
				map.put("Image", new Integer(0));
				map.put("Tittle", poiSnippet[i]);
			}
			mylist.add(map);
		}
		SimpleAdapter mSchedule = new SimpleAdapter(this, mylist,
				R.layout.item_poi,// XMLid
				new String[] { "Snippet", "Tittle", "Image" }, new int[] {
						R.id.snippet, R.id.tittle, R.id.listlocation });

		listView.setAdapter(mSchedule);

		// The listener reads the fields at click time, so it returns the arrays and coordinates
		// from this refresh.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					final int pos, long id) {
				Intent intent = new Intent();
				intent.putExtra("Pos", pos);
				intent.putExtra("latitude", latitude);
				intent.putExtra("longitude", longitude);
				intent.putExtra("POITittle", poiTittle);
				intent.putExtra("POISnippet", poiSnippet);
				intent.putExtra("gpsInfoVO", gpsInfoVO);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
