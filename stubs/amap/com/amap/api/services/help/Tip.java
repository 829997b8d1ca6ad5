/* Stand-in for AMap search SDK's Tip: one input suggestion. */
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class Tip {
    private String name = "", address = "", district = "", adcode = "", poiId = "";
    private LatLonPoint point;

    public Tip() {
    }

    Tip(String name, String address, String district, String adcode, LatLonPoint point) {
        this.name = name;
        this.address = address;
        this.district = district;
        this.adcode = adcode;
        this.point = point;
        // The POI id is the place name here, unlike AMap, where it is the POI id the server gives.
        this.poiId = name;
    }

    public String getName() { return name; }
    public String getAddress() { return address; }
    public String getDistrict() { return district; }
    public String getAdcode() { return adcode; }
    public String getPoiID() { return poiId; }
    public LatLonPoint getPoint() { return point; }

    @Override
    public String toString() {
        return name;
    }
}
