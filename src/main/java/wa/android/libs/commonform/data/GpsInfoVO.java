/*
 * Holds one location reading: longitude, latitude and altitude as strings, plus an address and an
 * extra map. It is filled from a response map through decode, decodeList or setAttributes, or from
 * an android.location.Location through setLocation. getParams turns it back into a request
 * parameter group.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.common.network.WAParValueList;
import wa.android.common.network.WAParValueVO;
import wa.android.common.network.WAParameterExt;

public class GpsInfoVO implements Serializable  {
    private static final long serialVersionUID = 1L;
    private String jlongitude;		//经度
    private String wlatitude;			//纬度
    private String helevation;		//海拔
    private String address;           //地址
    /**
     * Set only by decode, from the "(map)" key. getParams does not send it, and setAttributes and
     * setLocation leave it unchanged.
     */
    private Map<?, ?> map;


    public String getJlongitude() {
        return jlongitude;
    }

    public void setJlongitude(String jlongitude) {
        this.jlongitude = jlongitude;
    }

    public String getWlatitude() {
        return wlatitude;
    }

    public void setWlatitude(String wlatitude) {
        this.wlatitude = wlatitude;
    }

    public String getHelevation() {
        return helevation;
    }

    public void setHelevation(String helevation) {
        this.helevation = helevation;
    }



    /* 组装参数 
     * paramKey => 参数key值
     * WAParameterExt 参数串*/
    public WAParameterExt getParams(String paramKey){
        // Builds a group under paramKey with exactly one item carrying the four fields. Fields
        // that are null are passed to addField as null.
        WAParValueList assistantList = new WAParValueList();
        WAParValueVO taskdetail = new WAParValueVO();
        taskdetail.addField("jlongitude", getJlongitude());
        taskdetail.addField("wlatitude", getWlatitude());
        taskdetail.addField("helevation", getHelevation());
        taskdetail.addField("address", getAddress());
        assistantList.addItem(taskdetail);
        //把任务串放入参数map
        return WAParameterExt.newWAParameterGroup(paramKey, assistantList);
    }


    /**
     * 从返回数据的map解析GpsInfoVO
     *
     * @param data 含经纬度、海拔、地址及 "(map)" 的数据
     */
    public static GpsInfoVO decode(Map<?, ?> data) {
        // Each value is cast to String, so a missing key leaves that field null, and a non-string
        // value fails with ClassCastException.
        GpsInfoVO gps = new GpsInfoVO();
        String sjlongitude = (String) data.get("jlongitude");
        String wlatitude = (String) data.get("wlatitude");
        String helevation = (String)data.get("helevation");
        String address = (String)data.get("address");
        Map<?, ?> map = (Map<?, ?>)data.get("(map)");

        gps.setHelevation(helevation);
        gps.setJlongitude(sjlongitude);
        gps.setWlatitude(wlatitude);
        gps.setAddress(address);
        gps.setMap(map);
        return gps;
    }

    /**
     * A null input returns null rather than an empty list. Otherwise each element must be a Map,
     * and the order of the input is kept.
     */
    public static ArrayList<GpsInfoVO> decodeList(List<?> data) {
        ArrayList<GpsInfoVO> result = null;
        if (data == null) {
            return null;
        } else {
            result = new ArrayList<GpsInfoVO>();
        }
        for (Object obj :data) {
            Map datamap = (Map)obj;
            GpsInfoVO decode = decode(datamap);
            result.add(decode);
        }
        return result;
    }

    /**
     * Sets the same four fields as decode, without creating a new object and without touching map.
     */
    public void setAttributes(Map gpsdataM) {
        this.jlongitude = (String)gpsdataM.get("jlongitude");
        this.wlatitude = (String)gpsdataM.get("wlatitude");
        this.helevation = (String)gpsdataM.get("helevation");
        this.address = (String)gpsdataM.get("address");
    }

    /**
     * The doubles are converted with Double.toString, so a longitude of 116.4 is stored as
     * "116.4". address and map are not changed.
     */
    public void setLocation(android.location.Location location){
        this.jlongitude = Double.toString(location.getLongitude());
        this.wlatitude = Double.toString(location.getLatitude());
        this.helevation = Double.toString(location.getAltitude());
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Map<?, ?> getMap() {
        return map;
    }

    public void setMap(Map<?, ?> map) {
        this.map = map;
    }
}
