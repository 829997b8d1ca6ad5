/*
 * Hosts an AMap MapView inside a fragment. It draws a list of BaseMark entries as map markers,
 * some with text painted on the icon and some joined to the next mark by a line, and it feeds the
 * map's my-location layer from a location request. onAttach creates the MapView and aMap,
 * onCreateView builds the text-drawing tools and the MapUtil callback, and onActivityCreated wires
 * the listeners, so later calls depend on that order. When the map calls activate, a client
 * starts; the first fix stops it, is stored in gpsInfo and runs any runnable queued through
 * postOnFirstLocationed. Marker clicks toggle info windows and forward to the mark's listener; map
 * clicks hide the last opened window and report the tapped coordinates.
 */
package wa.android.crm.map;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.poisearch.PoiResult;

import java.util.List;

import wa.android.libs.commonform.data.GpsInfoVO;
import wa.android.libs.contacts.R;
import wa.android.libs.location.MapUtil;

public class AMapFragment extends AbsMapFragment implements LocationSource, AMap.InfoWindowAdapter, AMap.OnMarkerClickListener,
        AMap.OnMapClickListener, AMap.OnMapLoadedListener {

	/**
	 * Obtained from mapView in onAttach; every map operation goes through it, so nothing here may
	 * run before onAttach.
	 */
	private AMap aMap;
	private MapView mapView;
	/**
	 * Set by the map in activate and cleared in deactivate; the location callback only acts while
	 * it is non-null.
	 */
	private OnLocationChangedListener mListener;
	private AMapLocationClient mlocationClient;
	/**
	 * Last known position, either written by a location fix or handed in through updateGpsInfo;
	 * the coordinates are kept as strings.
	 */
	private GpsInfoVO gpsInfo;
	/**
	 * Marker whose info window a click opened last, kept so that a map click can hide it.
	 */
	private Marker marker;

	/**
	 * One-shot callback that runs after the next successful fix and is then dropped.
	 */
	private Runnable locationrun;
	private MapClickListener listener;
	/**
	 * When true (the default), onResume and addMarks turn on the my-location layer with this
	 * fragment as its LocationSource.
	 */
	private boolean needLocation = true;

	/**
	 * Canvas, paint, width and offsets are sized once from the default marker in onCreateView and
	 * reused by every getTextedMarkIcon call.
	 */
	private Canvas canvas;
	private TextPaint tpaint;
	private int textWidth;
	private float transY;
	private int transX;

	private MapUtil mu;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		// Listeners are attached here because aMap already exists from onAttach.
		setUpMap();
	}

	/**
	 * Zoom controls start hidden; onResume turns them on again when needLocation is true.
	 */
	private void setUpMap() {
		// logo 位置：右下角
		aMap.getUiSettings().setLogoPosition(2);
		aMap.setOnMapLoadedListener(this);
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.setInfoWindowAdapter(this);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnMapClickListener(this);
	}

	/**
	 * Replaces the my-location icon and anchors it at its centre (0.5, 0.5), so the icon is
	 * centred on the position.
	 */
	public void setMyLocation(int style) {
		MyLocationStyle l = new MyLocationStyle();
		l.myLocationIcon(BitmapDescriptorFactory.fromResource(getMyLocationDraw(style)));
		l.anchor(0.5f, 0.5f);
		aMap.setMyLocationStyle(l);
	}

	public int getMyLocationDraw(int style) {
		// Style 0 selects map_my_location; any other value selects location_self_norm.
		return style == 0 ? R.drawable.map_my_location : R.drawable.location_self_norm;
	}

	public AMap getaMap() {
		return aMap;
	}

	public void setaMap(AMap aMap) {
		this.aMap = aMap;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The MapView is built in code with the activity, so aMap is ready before onCreateView
		// returns this view.
		mapView = new MapView(activity);
		aMap = mapView.getMap();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bitmap mark = BitmapDescriptorFactory.defaultMarker().getBitmap().copy(Bitmap.Config.RGB_565, true);
		canvas = new Canvas();
		tpaint = new TextPaint();
		// Text metrics scale with the default marker bitmap. For a bitmap 90 px high and 72 px
		// wide: text size 30, transY 10, transX 18, textWidth 72*17/20 = 61 after integer
		// truncation.
		tpaint.setTextSize(mark.getHeight() / 3);
		tpaint.setColor(Color.WHITE);

		transY = mark.getHeight() / 9;
		transX = mark.getWidth() / 4;

		textWidth = mark.getWidth() * 17 / 20;
		
		mu = new MapUtil(getActivity()) {
			@Override
			public void onLocatedSuccess(AMapLocation aLocation) {
				// The client stops on the first reported fix, so each activation gives at most one
				// location update.
				mlocationClient.stopLocation();
				// A fix is ignored when deactivate has already cleared the listener or when the
				// location is null; gpsInfo and locationrun then stay as they were.
				if (mListener != null && aLocation != null) {
					mListener.onLocationChanged(aLocation);// 显示系统小蓝点
					if (gpsInfo == null)
						gpsInfo = new GpsInfoVO();
					gpsInfo.setJlongitude(aLocation.getLongitude() + "");
					gpsInfo.setWlatitude(aLocation.getLatitude() + "");
					gpsInfo.setHelevation(aLocation.getAltitude() + "");
					// The runnable is cleared after it runs, so it fires only once.
					if (locationrun != null) {
						locationrun.run();
						locationrun = null;
					}
				}
			};

			@Override
			public void onPoiSuccess(PoiResult poiResult) {
			};
		};
		return mapView;
	}


	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
		// needLocation is read on every resume, so setNeedLocation takes effect only from the next
		// resume or addMarks call.
		if (needLocation){
			aMap.getUiSettings().setMyLocationButtonEnabled(true);
			aMap.getUiSettings().setZoomControlsEnabled(true);
			aMap.setLocationSource(this);// 设置定位监听
			aMap.setMyLocationEnabled(true);// 可触发定位并显示定位层
			setMyLocation(0);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
		// Stops and destroys the location client; a fresh one is created the next time activate is
		// called.
		deactivate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();// 此方法必须重写
	}

	/**
	 * Builds the options for one mark. It sets the position, sets title and snippet for a
	 * WindowMark, and picks the icon from markColor. It paints text onto the icon for showInMark
	 * marks. For lineToAnother marks it adds a polyline to the map as a side effect, before the
	 * marker itself is added.
	 */
	private MarkerOptions getMark(BaseMark base) {
		MarkerOptions marker = new MarkerOptions();
		LatLng tLatLng = new LatLng(base.latitude, base.longitude);
		marker.position(tLatLng);
		if (base instanceof WindowMark) {
			marker.title(((WindowMark) base).title);
			marker.snippet(((WindowMark) base).des);
		}
		BitmapDescriptor markericon = null;

		// A markColor value without a case, such as MARK_BITMAP_1 (-1) or 3, gets the azure
		// default marker.
		switch (base.markColor) {
		case BaseMark.MARK_COLOR_1:
			markericon = BitmapDescriptorFactory.fromResource(R.drawable.map_btn_location_nor);
			break;
		case BaseMark.MARK_COLOR_2:
			markericon = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN);
			break;
		case BaseMark.MARK_COLOR_3:
			markericon = BitmapDescriptorFactory.fromResource(R.drawable.map_my_location);
			break;
		case BaseMark.MARK_COLOR_4:
			markericon = BitmapDescriptorFactory.fromResource(R.drawable.map_btn_location_sel);
			break;
		case BaseMark.MARK_COLOR_5:
			markericon = BitmapDescriptorFactory.fromResource(R.drawable.location_a_sel);
			break;
		case BaseMark.MARK_COLOR_6:
			markericon = BitmapDescriptorFactory.fromResource(R.drawable.location_b_sel);
			break;
		case BaseMark.MARK_COLOR_7:
			markericon = BitmapDescriptorFactory.fromResource(R.drawable.location_c_sel);
			break;
		case BaseMark.MARK_COLOR_8:
			markericon = BitmapDescriptorFactory.fromResource(R.drawable.location_d_sel);
			break;
		case BaseMark.MARK_COLOR_9:
			markericon = BitmapDescriptorFactory.fromResource(R.drawable.location_search_norm);
			break;
		case BaseMark.MARK_COLOR_10:
			markericon = BitmapDescriptorFactory.fromResource(R.drawable.location_e_sel);
			break;
		case BaseMark.MARK_COLOR_11:
			markericon = BitmapDescriptorFactory.fromResource(R.drawable.location_f_sel);
			break;
		case BaseMark.MARK_COLOR_12:
			markericon = BitmapDescriptorFactory.fromResource(R.drawable.location_g_sel);
			break;
		case BaseMark.MARK_COLOR_13:
			markericon = BitmapDescriptorFactory.fromResource(R.drawable.location_h_sel);
			break;
		case BaseMark.MARK_COLOR_14:
			markericon = BitmapDescriptorFactory.fromResource(R.drawable.location_i_sel);
			break;
		case BaseMark.MARK_COLOR_15:
			markericon = BitmapDescriptorFactory.fromResource(R.drawable.location_j_sel);
			break;
		default:
			markericon = BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_AZURE);
			break;
		}

		// The icon chosen above is copied with the mark's text drawn on it, and the anchor moves
		// to (0.34, 0.71) instead of the default.
		if (base instanceof BaseMark.showInMark) {
			markericon = getTextedMarkIcon(((BaseMark.showInMark) base).getMarkText(), markericon.getBitmap());
			marker.anchor(0.34f, 0.71f);
		}
		// The line goes straight onto aMap and has no link to the marker; aMap.clear in addMarks
		// or clearMark removes it. Its width is 2 dp in pixels: at density 3 that is 6 px.
		if (base instanceof BaseMark.lineToAnother) {
			BaseMark next = ((BaseMark.lineToAnother) base).getNext();
			if (next != null) {
				LatLng nLatLng = new LatLng(next.latitude, next.longitude);
				PolylineOptions polylineOptions = new PolylineOptions();
				polylineOptions.color(Color.parseColor("#ff6666"));
				polylineOptions.width(2 * getActivity().getResources().getDisplayMetrics().density);
				polylineOptions.add(tLatLng);
				polylineOptions.add(nLatLng);

				aMap.addPolyline(polylineOptions);
			}
		}

		marker.icon(markericon);
		marker.zIndex(-1);

		marker.perspective(true);
		return marker;
	}

	/**
	 * Copies the icon into a mutable ARGB_8888 bitmap, binds the shared canvas to it and draws the
	 * text centred within textWidth. A line that does not fit is ellipsized in the middle. text
	 * must be non-null because its length is read.
	 */
	public BitmapDescriptor getTextedMarkIcon(String text, Bitmap icon) {
		Bitmap copy = icon.copy(Bitmap.Config.ARGB_8888, true);
		canvas.setBitmap(copy);

		StaticLayout layout = new StaticLayout(text, 0, text.length(), tpaint, textWidth, Layout.Alignment.ALIGN_CENTER, 1F,
				0.0F, false, TextUtils.TruncateAt.MIDDLE, textWidth);
		// save and restore keep the translation from building up on the reused canvas from one
		// call to the next.
		canvas.save();
		canvas.translate(transX, transY);
		layout.draw(canvas);
		canvas.restore();

		return BitmapDescriptorFactory.fromBitmap(copy);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(OnLocationChangedListener listener) {
		// Each activation builds a new high-accuracy client configured by MapUtil, and the result
		// arrives in onLocatedSuccess.
		mListener = listener;
		mlocationClient = new AMapLocationClient(getActivity().getApplicationContext());
		// 设置定位参数
		mu.initLocationClient(mlocationClient,
				AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mlocationClient.startLocation();
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		// Clearing the listener first makes onLocatedSuccess ignore any late fix; the null check
		// lets onPause call this before any activation.
		mListener = null;
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}
	
	/**
	 * Last list passed to addMarks, read again by onMapLoaded.
	 */
	List<BaseMark> marks;
	@Override
	public void addMarks(List<BaseMark> marks) {
		this.marks=marks;
		// Removes every earlier marker and polyline; the location layer is then set up again when
		// needLocation is true.
		aMap.clear();
		if (needLocation){
			aMap.getUiSettings().setMyLocationButtonEnabled(true);
			aMap.setLocationSource(this);// 设置定位监听
			aMap.setMyLocationEnabled(true);// 可触发定位并显示定位层
			setMyLocation(0);
		}
		// Each marker carries its BaseMark as its object, so the click and info-window callbacks
		// can read it back; each window opens at once.
		for (int i = 0; i < marks.size(); i++) {
			BaseMark one = marks.get(i);
			MarkerOptions mark = getMark(one);
			Marker addMarker = aMap.addMarker(mark);
			addMarker.setObject(one);
			addMarker.showInfoWindow();
		}
	}

	/**
	 * marks is not reset here, so onMapLoaded still reads the previous list.
	 */
	public void clearMark(){
		aMap.clear();
	}
	
	@Override
	public void addNewMarks(BaseMark onemark) {
		MarkerOptions mark = getMark(onemark);
		Marker addMarker = aMap.addMarker(mark);
		addMarker.setObject(onemark);
	}

	@Override
	public View getInfoContents(Marker arg0) {
		View view = null;
		Object object = arg0.getObject();
		if (object instanceof WindowMark.lablesClickAble) {
			view = LayoutInflater.from(getActivity()).inflate(R.layout.contacts_map_info_window, null);
			TextView title = (TextView) view.findViewById(R.id.title);
			TextView des = (TextView) view.findViewById(R.id.des);
			TextView click1 = (TextView) view.findViewById(R.id.click1);
			TextView click2 = (TextView) view.findViewById(R.id.click2);
			title.setText(arg0.getTitle());
			des.setText(arg0.getSnippet());
			List<WindowMark.ClickAbleString> clickAbleLable = ((WindowMark.lablesClickAble) object).getClickAbleLable();
			// Expects at least two labels; only the first two are shown.
			WindowMark.ClickAbleString clickAbleString1 = clickAbleLable.get(0);
			WindowMark.ClickAbleString clickAbleString2 = clickAbleLable.get(1);
			click1.setText(clickAbleString1.text);
			click2.setText(clickAbleString2.text);
			click1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			click2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			click1.setOnClickListener(clickAbleString1.listener);
			click2.setOnClickListener(clickAbleString2.listener);
		} else if (arg0.getTitle() == null) {
			TextView textView = new TextView(getActivity());
			textView.setText(arg0.getSnippet());
			// Caps the width at 200 dp in pixels, for example 400 px at density 2.
			textView.setMaxWidth((int) (200 * getResources().getDisplayMetrics().density));
			view = textView;
		}
		return view;
	}

	@Override
	public View getInfoWindow(Marker arg0) {
		return null;
	}

	@Override
	public void updateGpsInfo(GpsInfoVO gpsinfo) {
		gpsInfo = gpsinfo;
	}

	public GpsInfoVO getGpsInfo() {
		return gpsInfo;
	}

	@Override
	public boolean onMarkerClick(Marker arg0) {
		if (arg0.isInfoWindowShown())
			arg0.hideInfoWindow();
		else {

			arg0.showInfoWindow();
			marker = arg0;
		}
		BaseMark ob=((BaseMark)arg0.getObject());
		if (ob.listener!=null) {
			ob.listener.onClick(mapView);
		}
		return false;
	}

	@Override
	public void postOnFirstLocationed(Runnable run) {
		// Replaces any earlier runnable that has not fired yet.
		locationrun = run;
	}


	@Override
	public void onMapClick(LatLng arg0) {
		// Only the window opened by the last marker click is hidden; windows opened by addMarks
		// stay open.
		if (marker != null)
			marker.hideInfoWindow();
		if (listener!=null) {
			listener.onMapClick(arg0.latitude,arg0.longitude);
		}
	}

	@Override
	public void setMapClickListener(MapClickListener listener) {
		this.listener=listener;
	}

	@Override
	public void setNeedLocation(boolean need) {
		needLocation=need;
	}

	@Override
	public void onMapLoaded() {
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		if (marks != null && marks.size() != 0) {
			for (BaseMark item : marks) {
				LatLng latLng2 = new LatLng(item.latitude, item.longitude);
				builder.include(latLng2);
			}
			List<Marker> markers = aMap.getMapScreenMarkers();
			for (Marker marker : markers) {
				marker.showInfoWindow();
			}
		}
	}
}
