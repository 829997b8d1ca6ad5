/* Stand-in for AMap 3D map SDK's MyLocationStyle. */
package com.amap.api.maps.model;

public class MyLocationStyle {
    public static final int LOCATION_TYPE_SHOW = 0, LOCATION_TYPE_LOCATE = 1, LOCATION_TYPE_FOLLOW = 2,
            LOCATION_TYPE_MAP_ROTATE = 3, LOCATION_TYPE_LOCATION_ROTATE = 4;
    private int type = LOCATION_TYPE_LOCATE;
    private long interval = 2000;

    /**
     * The icon, colours, stroke width, anchor and showMyLocation setters ignore their arguments.
     * Only the type and interval are kept.
     */
    public MyLocationStyle myLocationIcon(BitmapDescriptor d) { return this; }
    public MyLocationStyle strokeColor(int c) { return this; }
    public MyLocationStyle radiusFillColor(int c) { return this; }
    public MyLocationStyle strokeWidth(float w) { return this; }
    public MyLocationStyle anchor(float u, float v) { return this; }
    public MyLocationStyle myLocationType(int t) { type = t; return this; }
    public MyLocationStyle interval(long ms) { interval = ms; return this; }
    public MyLocationStyle showMyLocation(boolean b) { return this; }
    public int getMyLocationType() { return type; }
}
