/* Stand-in for AMap search SDK's DrivePath: a route's length, time and points. */
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class DrivePath {
    private final float distance;
    private final long duration;
    private final List<LatLonPoint> polyline;

    public DrivePath(float distance, long duration, List<LatLonPoint> polyline) {
        this.distance = distance;
        this.duration = duration;
        this.polyline = polyline;
    }

    public float getDistance() { return distance; }
    public long getDuration() { return duration; }
    public List<LatLonPoint> getPolyline() { return polyline; }
}
