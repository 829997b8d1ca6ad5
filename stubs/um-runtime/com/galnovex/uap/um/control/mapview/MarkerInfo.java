// Stand-in for the UM runtime (com.galnovex.uap.um), the host that loads the UM controls and services;
// only the members that this project calls are here.
package com.galnovex.uap.um.control.mapview;

import com.amap.api.maps2d.model.Marker;

import org.json.JSONObject;

/** A marker of a map control with the page's description of it (position, icon, onclick, ...). */
public class MarkerInfo {
    private final Marker marker;
    private final JSONObject info;

    public MarkerInfo(Marker marker, JSONObject info) {
        this.marker = marker;
        this.info = info;
    }

    public Marker getMarkerObject() {
        return marker;
    }

    public JSONObject getInfo() {
        return info;
    }

    public String getInfo(String key) {
        return info == null ? "" : info.optString(key);
    }
}
