/*
 * Stand-in for AMap 3D map SDK's AMap (a renderer: nothing is drawn). It keeps the markers, lines, camera and
 * my-location state that callers set, and runs the location source and listeners the way the map would.
 */
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int LOCATION_TYPE_LOCATE = 1, LOCATION_TYPE_MAP_FOLLOW = 2, LOCATION_TYPE_MAP_ROTATE = 3;
    public static final int MAP_TYPE_NORMAL = 1, MAP_TYPE_SATELLITE = 2;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private final UiSettings uiSettings = new UiSettings();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CameraPosition camera = new CameraPosition(new LatLng(39.908, 116.397), 10f, 0f, 0f);
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private Location myLocation;
    private MyLocationStyle myLocationStyle;
    private OnCameraChangeListener cameraChangeListener;
    private OnMapClickListener mapClickListener;
    private OnMapLoadedListener mapLoadedListener;
    private OnMapTouchListener mapTouchListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private boolean loaded;

    void loaded() {
        loaded = true;
        if (mapLoadedListener != null) {
            mapLoadedListener.onMapLoaded();
        }
    }

    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(options, markers);
        markers.add(m);
        return m;
    }

    /**
     * moveToCenter is ignored in this stub; the SDK moves the camera to take in the added markers
     * when it is true.
     */
    public ArrayList<Marker> addMarkers(ArrayList<MarkerOptions> options, boolean moveToCenter) {
        ArrayList<Marker> list = new ArrayList<Marker>();
        for (MarkerOptions o : options) {
            list.add(addMarker(o));
        }
        return list;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline p = new Polyline(options, polylines);
        polylines.add(p);
        return p;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
    }

    /** As clear(); this map draws no my-location layer, so there is none to keep. */
    public void clear(boolean keepMyLocationOverlay) {
        clear();
    }

    /**
     * Every marker added, whether in view or not, since this stub has no screen; the SDK returns
     * only the markers within the visible area.
     */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<Marker>(markers);
    }

    /** Marker taps come from the map's touch handling; this lets that path run. */
    public boolean performMarkerClick(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    public void performMapClick(LatLng latLng) {
        if (mapClickListener != null) {
            mapClickListener.onMapClick(latLng);
        }
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /**
     * The camera jumps at once and both change callbacks run before this returns. The
     * animateCamera overloads do the same, calling onFinish at once and ignoring the duration,
     * whereas the SDK animates and reports over time.
     */
    public void moveCamera(CameraUpdate update) {
        camera = update.change.apply(camera);
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(camera);
            cameraChangeListener.onCameraChangeFinish(camera);
        }
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public void animateCamera(CameraUpdate update, long duration, CancelableCallback callback) {
        animateCamera(update, callback);
    }

    public float getMaxZoomLevel() {
        return 19f;
    }

    public float getMinZoomLevel() {
        return 3f;
    }

    public void setLocationSource(LocationSource source) {
        this.locationSource = source;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled) {
            return;
        }
        myLocationEnabled = enabled;
        if (locationSource == null) {
            return;
        }
        if (enabled) {
            locationSource.activate(new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    myLocation = location;
                }
            });
        } else {
            locationSource.deactivate();
        }
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public Location getMyLocation() {
        return myLocation;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    /**
     * This and the next three setters have empty bodies here, so the location type, rotation, map
     * type and traffic change nothing, unlike the SDK.
     */
    public void setMyLocationType(int type) {
    }

    public void setMyLocationRotateAngle(float angle) {
    }

    public void setMapType(int type) {
    }

    public void setTrafficEnabled(boolean b) {
    }

    public void setOnCameraChangeListener(OnCameraChangeListener l) {
        cameraChangeListener = l;
    }

    public void setOnMapClickListener(OnMapClickListener l) {
        mapClickListener = l;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener l) {
        mapLoadedListener = l;
        if (loaded && l != null) {
            handler.post(l::onMapLoaded);
        }
    }

    /**
     * The touch listener, the info-window click listener and the info-window adapter are only
     * stored; nothing in this stub calls them, while the map calls them on touches and marker
     * taps.
     */
    public void setOnMapTouchListener(OnMapTouchListener l) {
        mapTouchListener = l;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener l) {
        markerClickListener = l;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener l) {
        infoWindowClickListener = l;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    void destroy() {
        if (myLocationEnabled && locationSource != null) {
            locationSource.deactivate();
        }
        myLocationEnabled = false;
    }
}
