/* Stand-in for AMap search SDK's PoiItem: a place found by the stand-in search. */
package com.amap.api.services.core;

public class PoiItem implements java.io.Serializable {
    private final String poiId, title, snippet;
    private final LatLonPoint point;
    private String cityName = "", adName = "", provinceName = "", typeDes = "", adCode = "", cityCode = "", tel = "";
    private int distance = -1;

    public PoiItem(String poiId, LatLonPoint point, String title, String snippet) {
        this.poiId = poiId;
        this.point = point;
        this.title = title;
        this.snippet = snippet;
    }

    public String getPoiId() { return poiId; }
    public LatLonPoint getLatLonPoint() { return point; }
    public String getTitle() { return title; }
    public String getSnippet() { return snippet; }
    public String getCityName() { return cityName; }
    public void setCityName(String s) { cityName = s; }
    public String getAdName() { return adName; }
    public void setAdName(String s) { adName = s; }
    public String getProvinceName() { return provinceName; }
    public void setProvinceName(String s) { provinceName = s; }
    public String getTypeDes() { return typeDes; }
    public void setTypeDes(String s) { typeDes = s; }
    public String getAdCode() { return adCode; }
    public void setAdCode(String s) { adCode = s; }
    /**
     * getCityCode and getTel always return an empty string here, since nothing sets them, while
     * SDK search results fill them.
     */
    public String getCityCode() { return cityCode; }
    public String getTel() { return tel; }
    public int getDistance() { return distance; }
    public void setDistance(int d) { distance = d; }

    @Override
    public String toString() {
        return title;
    }
}
