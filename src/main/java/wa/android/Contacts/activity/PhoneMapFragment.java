/*
 * Shows a list of BaseMark points on an AMap map view, each as a marker whose icon, label text and
 * optional connecting line come from the mark's type, and fits the camera around them once the map
 * has loaded. The map view is built in onAttach, the text-drawing tools and the location helper in
 * onCreateView, and the map is configured in onActivityCreated, so setUpMap runs only after mu
 * exists. Enabling the location layer makes AMap call activate, which starts one location request;
 * the first fix is appended to the shared marks list as a WindowMark and the view is refitted,
 * after which deactivate stops locating. A drive-route result delivered to onDriveRouteSearched
 * replaces every overlay with the first route path.
 */
package wa.android.Contacts.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.overlay.DrivingRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;

import java.util.List;

import wa.android.crm.map.AbsMapFragment;
import wa.android.crm.map.BaseMark;
import wa.android.crm.map.WindowMark;
import wa.android.libs.commonform.data.GpsInfoVO;
import wa.android.libs.contacts.R;
import wa.android.libs.location.MapUtil;

public class PhoneMapFragment extends AbsMapFragment implements AMap.OnMapLoadedListener, RouteSearch.OnRouteSearchListener, LocationSource {

    /**
     * Created in onAttach from the attaching activity and returned as the fragment's view; the
     * lifecycle callbacks below forward to it.
     */
    private MapView mapView;
    private AMap aMap;
    private MapUtil mu;
    /**
     * The list last passed to addMarks, kept by reference, so the location mark appended in
     * onLocatedSuccess also lands in the caller's list.
     */
    List<BaseMark> marks;
    private DriveRouteResult driveRouteResult;
    private LatLonPoint startLatLonPoint;
    private LatLonPoint endLatLonPoint;
    /**
     * One canvas reused for every texted icon; getTextedMarkIcon binds it to a fresh bitmap each
     * time.
     */
    private Canvas canvas;

    private TextPaint tpaint;
    /**
     * Text geometry derived in onCreateView from the default marker bitmap, so label size follows
     * the pin size.
     */
    private float transY;
    private int textWidth;
    /**
     * The mark for the device's own location, null until the first fix arrives.
     */
    private WindowMark b;

    /**
     * Set by activate and cleared by deactivate; onLocatedSuccess forwards fixes only while it is
     * non-null.
     */
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // MapView must receive onCreate before the map is configured, and this runs after
        // onCreateView has built mu, which activate needs once setUpMap enables the location
        // layer.
        mapView.onCreate(savedInstanceState);
        setUpMap();
    }

    private void setUpMap() {
        aMap.getUiSettings().setLogoPosition(2);
        // Makes onMapLoaded fit the camera to the marks once the map is ready.
        aMap.setOnMapLoadedListener(this);

        UiSettings settings = aMap.getUiSettings();
        settings.setZoomControlsEnabled(false);

        // The accuracy circle gets fully transparent colors and zero stroke, so only the location
        // icon shows.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.map_ico_loc));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(0.0f);// 设置圆形的边框粗细
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationRotateAngle(180);

        // Registering this fragment as the location source and then enabling the layer is what
        // leads AMap to call activate.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 显示定位层并可触发定位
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
        // Map view and map are created here, before onCreateView, so getaMap returns a map as soon
        // as the fragment is attached.
        mapView = new MapView(activity);
        aMap = mapView.getMap();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A copy of the default marker bitmap, used only to measure the pin size.
        Bitmap demand_loc_h = BitmapDescriptorFactory.defaultMarker().getBitmap().copy(Bitmap.Config.RGB_565, true);
        canvas = new Canvas();
        tpaint = new TextPaint();
        // Values come from integer division on pixel sizes: for a 40 px tall, 36 px wide pin, text
        // size is 10, text is shifted down 5 px and wraps at 30 px (36 * 17 / 20 = 612 / 20 = 30).
        tpaint.setTextSize(demand_loc_h.getHeight() / 4);
        tpaint.setColor(0xffffffff);
        transY = demand_loc_h.getHeight() / 8;
        textWidth = demand_loc_h.getWidth() * 17 / 20;
        mu = new MapUtil(getActivity()) {
            @Override
            public void onPoiSuccess(PoiResult poiResult) {
            }

            @Override
            public void onLocatedSuccess(AMapLocation result) {
                // Fixes are ignored once deactivate has nulled mListener.
                if (mListener != null && result != null) {
                    // If the location mark is already in the list, only the blue dot is updated;
                    // the list and camera are left as they are.
                    if (marks.contains(b)) {
                        mListener.onLocationChanged(result);// 显示系统小蓝点
                        PhoneMapFragment.this.deactivate();
                        return;
                    }
                    // First fix: a new mark at the fix position is appended to marks and
                    // onMapLoaded refits the camera to cover it and every other mark. deactivate
                    // then ends locating, so each activation uses one fix.
                    b = new WindowMark();
                    b.latitude = result.getLatitude();
                    b.longitude = result.getLongitude();
                    marks.add(b);
                    mListener.onLocationChanged(result);// 显示系统小蓝点
                    PhoneMapFragment.this.onMapLoaded();// 调整视野以包含所有标记
                    PhoneMapFragment.this.deactivate();
                }
            }
        };
        return mapView;
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and releases the location client before the map view itself is destroyed.
        deactivate();
        mapView.onDestroy();
    }

    /**
     * Builds marker options for one mark; for a lineToAnother mark with a non-null next it also
     * draws the connecting polyline on the map straight away, as a side effect.
     */
    private MarkerOptions getMark(BaseMark base) {
        MarkerOptions marker = new MarkerOptions();
        LatLng tLatLng = new LatLng(base.latitude, base
                .longitude);
        marker.position(tLatLng);
        if (base instanceof WindowMark) {
            marker.title(((WindowMark) base).title);
            marker.snippet(((WindowMark) base).des);
        }
        BitmapDescriptor markericon;
        // markColor picks the icon: -2 and -1 use bundled pin and location drawables, while 0, 1
        // and any other value use the default marker tinted to hue 0, 120 or 210 degrees.
        switch (base.markColor) {
            case -2:
                markericon = BitmapDescriptorFactory.fromResource(R.drawable.map_ico_pin);
                break;
            case -1:
                markericon = BitmapDescriptorFactory.fromResource(R.drawable.map_ico_loc);
                break;
            case 0:
                markericon = BitmapDescriptorFactory.defaultMarker(0);
                break;
            case 1:
                markericon = BitmapDescriptorFactory.defaultMarker(120);// 绿色
                break;
            default:
                markericon = BitmapDescriptorFactory.defaultMarker(210);
                break;
        }

        // Marks carrying text get the chosen icon redrawn with their text on it, so this must run
        // after the switch above.
        if (base instanceof BaseMark.showInMark) {
            markericon = getTextedMarkIcon(((BaseMark.showInMark) base).getMarkText(), markericon.getBitmap());
            marker.anchor(0.421875f, 0.578125f);
        }
        if (base instanceof BaseMark.lineToAnother) {
            BaseMark next = ((BaseMark.lineToAnother) base).getNext();
            if (next != null) {
                LatLng nLatLng = new LatLng(next.latitude, next.longitude);
                PolylineOptions polylineOptions = new PolylineOptions();
                polylineOptions.color(0xff688fdf);
                // A width of one density unit, i.e. 1 dp.
                polylineOptions.width(getActivity().getResources().getDisplayMetrics().density);
                polylineOptions.add(tLatLng);
                polylineOptions.add(nLatLng);
                aMap.addPolyline(polylineOptions);
            }

        }
        marker.icon(markericon);
        marker.perspective(true);
        return marker;
    }

    /**
     * Draws s centered over a copy of bm and returns it as a marker icon. The copy is ARGB_8888
     * and mutable because Canvas can only draw into a mutable bitmap, and bm itself is left
     * untouched. Text wraps at textWidth and is ellipsized in the middle; with the sizes traced in
     * onCreateView it starts 5 px below the top.
     */
    BitmapDescriptor getTextedMarkIcon(String s, Bitmap bm) {
        Bitmap bitmap = bm.copy(Bitmap.Config.ARGB_8888, true);
        canvas.setBitmap(bitmap);
        StaticLayout layout = new StaticLayout(s, 0, s.length(), tpaint, textWidth, Layout.Alignment.ALIGN_CENTER, 1, 0, false, TextUtils.TruncateAt.MIDDLE, textWidth);
        // save and restore keep the translation from carrying over to the next icon drawn on the
        // shared canvas.
        canvas.save();
        canvas.translate(0, transY);
        layout.draw(canvas);
        canvas.restore();
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void addMarks(List<BaseMark> _marks) {
        // clear runs before any marker is added, removing earlier markers and polylines, including
        // those from a previous call.
        marks = _marks;
        aMap.clear();
        RouteSearch routeSearch = new RouteSearch(getActivity());
        routeSearch.setRouteSearchListener(this);
        // With two or more marks, the first two become the start and end points of a drive route.
        if (_marks.size() > 1) {
            startLatLonPoint = new LatLonPoint(_marks.get(0).latitude, _marks.get(0).longitude);
            endLatLonPoint = new LatLonPoint(_marks.get(1).latitude, _marks.get(1).longitude);
            final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startLatLonPoint, endLatLonPoint);
            new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");
        }
        CameraUpdate mapStatus = null;
        // Each marker carries its mark as its object and shows its info window; the camera is
        // animated to the first mark at zoom level 17, which onMapLoaded, when it runs, replaces
        // with a view fitting all marks.
        for (int i = 0; i < _marks.size(); i++) {
            BaseMark base = _marks.get(i);
            MarkerOptions markerOptions = getMark(base);
            Marker m = aMap.addMarker(markerOptions);
            m.setObject(base);
            m.showInfoWindow();
            if (i == 0) {
                mapStatus = CameraUpdateFactory.newLatLngZoom(markerOptions.getPosition(), 17);
                aMap.animateCamera(mapStatus);
            }
        }
    }

    @Override
    public void addNewMarks(BaseMark onemark) {

    }

    @Override
    public void updateGpsInfo(GpsInfoVO gpsinfo) {

    }

    @Override
    public void postOnFirstLocationed(Runnable run) {

    }

    @Override
    public void setMapClickListener(AbsMapFragment.MapClickListener mapClickListener) {

    }

    @Override
    public void setNeedLocation(boolean needLocation) {

    }

    /**
     * Fits the camera around every mark with 10 dp of padding and reopens the info windows of
     * markers now on screen; runs on map load and again after the location mark is added. Returns
     * at once when no marks are set.
     */
    @Override
    public void onMapLoaded() {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        LatLngBounds bounds;
        if (marks == null || marks.size() == 0) {
            return;
        }
        for (BaseMark item : marks) {
            LatLng latLng2 = new LatLng(item.latitude, item.longitude);
            builder.include(latLng2);
        }
        bounds = builder.build();
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, (int) (10 * getResources().getDisplayMetrics().density)));
        List<Marker> markers = aMap.getMapScreenMarkers();
        for (Marker marker : markers) {
            marker.showInfoWindow();
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int i) {

    }

    /**
     * Only a result with errorCode 0 and at least one path is drawn; anything else leaves the map
     * unchanged.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        if (errorCode == 0) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    driveRouteResult = result;
                    final DrivePath drivePath = driveRouteResult.getPaths()
                            .get(0);
                    // Removes the marks and lines placed by addMarks, so the route then stands
                    // alone on the map.
                    aMap.clear();// 清理地图上的所有覆盖物
                    DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                            getActivity(), aMap, drivePath,
                            driveRouteResult.getStartPos(),
                            driveRouteResult.getTargetPos());
                    // The overlay is removed before being added, and zoomToSpan then fits the
                    // camera to the route.
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();
                }
            }
        }
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    /**
     * Called by AMap when the location layer is enabled. A new high-accuracy client is created for
     * each activation and configured through mu, so mu must already exist.
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        mlocationClient = new AMapLocationClient(getActivity().getApplicationContext());
        mu.initLocationClient(mlocationClient, AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mlocationClient.startLocation();
    }

    /**
     * Ends the single location request. Calling it again with no client only nulls the listener
     * and the field.
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }
}
