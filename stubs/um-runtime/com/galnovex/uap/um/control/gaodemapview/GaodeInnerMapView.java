// Stand-in for the UM runtime (com.galnovex.uap.um), the host that loads the UM controls and services;
// only the members that this project calls are here.
package com.galnovex.uap.um.control.gaodemapview;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;

/** The AMap 2D map inside a map control, with the pictures it uses for its markers (drawable file names). */
public class GaodeInnerMapView extends FrameLayout {
    private final MapView mapView;
    private String aroundImg = "";
    private String locationImg = "";
    private String clickLocationImg = "";

    public GaodeInnerMapView(Context context) {
        super(context);
        mapView = new MapView(context);
        addView(mapView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void onCreate(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
    }

    public AMap getAmap() {
        return mapView.getMap();
    }

    public String getAroundImg() {
        return aroundImg;
    }

    public void setAroundImg(String aroundImg) {
        this.aroundImg = aroundImg;
    }

    public String getLocationImg() {
        return locationImg;
    }

    public void setLocationImg(String locationImg) {
        this.locationImg = locationImg;
    }

    public String getClickLocationImg() {
        return clickLocationImg;
    }

    public void setClickLocationImg(String clickLocationImg) {
        this.clickLocationImg = clickLocationImg;
    }

    public void onResume() {
        mapView.onResume();
    }

    public void onPause() {
        mapView.onPause();
    }

    public void onDestroy() {
        mapView.onDestroy();
    }
}
