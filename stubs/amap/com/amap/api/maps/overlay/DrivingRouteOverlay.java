/* Stand-in for the AMap 3D map SDK's DrivingRouteOverlay: draws a drive path on the stand-in map as a line with end markers. */
package com.amap.api.maps.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay {
    private final AMap map;
    private final DrivePath path;
    private final LatLonPoint start, end;
    private final List<Marker> markers = new ArrayList<Marker>();
    private Polyline line;

    public DrivingRouteOverlay(Context context, AMap map, DrivePath path, LatLonPoint start, LatLonPoint end) {
        this.map = map;
        this.path = path;
        this.start = start;
        this.end = end;
    }

    private static LatLng ll(LatLonPoint p) {
        return new LatLng(p.getLatitude(), p.getLongitude());
    }

    /**
     * The SDK overlay draws the route in segments with step markers and start and end icons. This
     * stub adds one polyline and two markers titled start and end.
     */
    public void addToMap() {
        PolylineOptions o = new PolylineOptions();
        for (LatLonPoint p : path.getPolyline()) {
            o.add(ll(p));
        }
        line = map.addPolyline(o);
        markers.add(map.addMarker(new MarkerOptions().position(ll(start)).title("start")));
        markers.add(map.addMarker(new MarkerOptions().position(ll(end)).title("end")));
    }

    public void removeFromMap() {
        for (Marker m : markers) {
            m.remove();
        }
        markers.clear();
        if (line != null) {
            line.remove();
            line = null;
        }
    }

    /**
     * Only the start and end points go into the bounds, and the stub camera keeps its zoom, so the
     * route is centred but not fitted.
     */
    public void zoomToSpan() {
        LatLngBounds.Builder b = LatLngBounds.builder().include(ll(start)).include(ll(end));
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(b.build(), 50));
    }
}
