/* Stand-in for AMap search SDK's LatLonPoint. */
package com.amap.api.services.core;

public class LatLonPoint implements java.io.Serializable {
    private double latitude, longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() { return latitude; }
    public void setLatitude(double v) { latitude = v; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double v) { longitude = v; }

    public LatLonPoint copy() {
        return new LatLonPoint(latitude, longitude);
    }

    @Override
    public String toString() {
        return latitude + "," + longitude;
    }
}
