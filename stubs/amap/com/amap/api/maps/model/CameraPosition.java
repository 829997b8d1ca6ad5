/* Stand-in for AMap 3D map SDK's CameraPosition. */
package com.amap.api.maps.model;

public class CameraPosition {
    public final LatLng target;
    public final float zoom, tilt, bearing;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    public static CameraPosition fromLatLngZoom(LatLng target, float zoom) {
        return new CameraPosition(target, zoom, 0, 0);
    }
}
