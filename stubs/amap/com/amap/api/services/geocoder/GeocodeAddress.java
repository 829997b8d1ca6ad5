/* Stand-in for AMap search SDK's GeocodeAddress. */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeAddress {
    String formatAddress = "", province = "", city = "", district = "", adcode = "", level = "", township = "", building = "", neighborhood = "";
    LatLonPoint latLonPoint;

    public String getFormatAddress() { return formatAddress; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getDistrict() { return district; }
    public String getAdcode() { return adcode; }
    public String getTownship() { return township; }
    public String getBuilding() { return building; }
    public String getNeighborhood() { return neighborhood; }
    public String getLevel() { return level; }
    public LatLonPoint getLatLonPoint() { return latLonPoint; }
}
