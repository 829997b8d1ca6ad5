/* Stand-in for AMap 3D map SDK's PolylineOptions. */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {
    final List<LatLng> points = new ArrayList<LatLng>();
    float width = 10f;
    int color = 0xff000000;

    public PolylineOptions add(LatLng... ps) {
        for (LatLng p : ps) {
            points.add(p);
        }
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> ps) {
        for (LatLng p : ps) {
            points.add(p);
        }
        return this;
    }

    public PolylineOptions width(float w) { width = w; return this; }
    public PolylineOptions color(int c) { color = c; return this; }
    /**
     * This and setDottedLine ignore their argument in this stub; AMap keeps both flags for drawing
     * the line.
     */
    public PolylineOptions geodesic(boolean b) { return this; }
    public PolylineOptions setDottedLine(boolean b) { return this; }
    public List<LatLng> getPoints() { return points; }
}
