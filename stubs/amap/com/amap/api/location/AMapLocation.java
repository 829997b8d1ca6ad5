/* Stand-in for AMap location SDK's AMapLocation: a fix with its address parts, filled from StandInPlaces. */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION = 12;
    public static final int LOCATION_TYPE_GPS = 1;

    private int errorCode = LOCATION_SUCCESS;
    private String errorInfo = "success";
    private String address = "", city = "", province = "", district = "", street = "", cityCode = "", adCode = "",
            country = "", poiName = "", aoiName = "", road = "";
    private int locationType = LOCATION_TYPE_GPS;

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(Location location) {
        super(location);
    }

    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    public String getErrorInfo() { return errorInfo; }
    public void setErrorInfo(String errorInfo) { this.errorInfo = errorInfo; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getDistrict() { return district; }
    public void setDistrict(String district) { this.district = district; }
    public String getStreet() { return street; }
    /**
     * Street, road, city code and AOI name have no setters in this stub and are always empty; the
     * SDK fills them when an address is asked for.
     */
    public String getRoad() { return road; }
    public String getCountry() { return country; }
    public String getCityCode() { return cityCode; }
    public String getAdCode() { return adCode; }
    public void setAdCode(String adCode) { this.adCode = adCode; }
    public String getPoiName() { return poiName; }
    public String getAoiName() { return aoiName; }
    /**
     * Always LOCATION_TYPE_GPS here; the SDK reports the kind of fix it made.
     */
    public int getLocationType() { return locationType; }
    public String getLocationDetail() { return errorInfo; }

    static AMapLocation fromSetting() {
        StandInPlaces.Place p = StandInPlaces.current();
        AMapLocation loc = new AMapLocation("gps");
        if (p == null) {
            loc.errorCode = ERROR_CODE_FAILURE_LOCATION;
            loc.errorInfo = "no location given (system property amap.location)";
            return loc;
        }
        loc.setLatitude(p.latitude);
        loc.setLongitude(p.longitude);
        loc.setTime(System.currentTimeMillis());
        loc.setAccuracy(10f);
        loc.address = p.address;
        loc.city = p.city;
        loc.province = p.province;
        loc.district = p.district;
        loc.adCode = p.adcode;
        loc.poiName = p.name;
        loc.country = "";
        return loc;
    }
}
