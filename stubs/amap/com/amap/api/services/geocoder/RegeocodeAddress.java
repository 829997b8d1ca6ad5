/* Stand-in for AMap search SDK's RegeocodeAddress. */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class RegeocodeAddress {
    /**
     * township, cityCode, neighborhood and building are never filled by the stub search and stay
     * empty.
     */
    String formatAddress = "", province = "", city = "", district = "", township = "", adCode = "", cityCode = "",
            neighborhood = "", building = "";
    final List<PoiItem> pois = new ArrayList<PoiItem>();

    public String getFormatAddress() { return formatAddress; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getDistrict() { return district; }
    public String getTownship() { return township; }
    public String getAdCode() { return adCode; }
    public String getCityCode() { return cityCode; }
    public String getNeighborhood() { return neighborhood; }
    public String getBuilding() { return building; }
    public List<PoiItem> getPois() { return pois; }
}
