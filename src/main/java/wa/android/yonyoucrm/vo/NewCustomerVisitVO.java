/*
 * Holds one visit appointment of a day as read from the server's map. setAttributes copies eight
 * string fields and builds the gpsinfo list from nested maps, each filled by GpsInfoVO's own
 * setAttributes. NewEventListVO creates one of these per dayeventlist entry. Every call overwrites
 * the string fields, with null for an absent key, but replaces gpsinfo only when its key is
 * present, so a reused instance can keep an older GPS list.
 */
package wa.android.yonyoucrm.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 新拜访中一天里的一个拜访日程
 */
public class NewCustomerVisitVO implements Serializable {

    private String eventid;
    private String customerid;
    private String customername;
    private String address;
    private String businessid;
    private String eventstatus;
    private String eventsrctype;
    private String isdatechanged;
    /**
     * Stays null until setAttributes sees a gpsinfo key. A present but empty list gives an empty
     * ArrayList, which tells an empty list apart from a missing one.
     */
    private List<GpsInfoVO> gpsinfo;

    public String getEventid() {
        return eventid;
    }

    public void setEventid(String eventid) {
        this.eventid = eventid;
    }

    public String getCustomerid() {
        return customerid;
    }

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
    }

    public String getCustomername() {
        return customername;
    }

    public void setCustomername(String customername) {
        this.customername = customername;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBusinessid() {
        return businessid;
    }

    public void setBusinessid(String businessid) {
        this.businessid = businessid;
    }

    public String getEventstatus() {
        return eventstatus;
    }

    public void setEventstatus(String eventstatus) {
        this.eventstatus = eventstatus;
    }

    public String getEventsrctype() {
        return eventsrctype;
    }

    public void setEventsrctype(String eventsrctype) {
        this.eventsrctype = eventsrctype;
    }

    public String getIsdatechanged() {
        return isdatechanged;
    }

    public void setIsdatechanged(String isdatechanged) {
        this.isdatechanged = isdatechanged;
    }

    public List<GpsInfoVO> getGpsinfo() {
        return gpsinfo;
    }

    public void setGpsinfo(List<GpsInfoVO> gpsinfo) {
        this.gpsinfo = gpsinfo;
    }

    /**
     * Fills the fields from the server map; a missing key leaves null.
     */
    @SuppressWarnings("unchecked")
    public void setAttributes(Map map) {
        // A null map returns at once and changes nothing, so a null element map in a parent list
        // yields an instance whose fields are all null.
        if (map == null) {
            return;
        }
        // Each value is cast to String, so a non-string value throws ClassCastException; the
        // fields set before it keep their new values.
        setEventid((String) map.get("eventid"));
        setCustomerid((String) map.get("customerid"));
        setCustomername((String) map.get("customername"));
        setAddress((String) map.get("address"));
        setBusinessid((String) map.get("businessid"));
        setEventstatus((String) map.get("eventstatus"));
        setEventsrctype((String) map.get("eventsrctype"));
        setIsdatechanged((String) map.get("isdatechanged"));
        // Unchecked cast: a non-list value throws here, and an element that is not a Map throws in
        // the loop. The server's order is kept.
        List<Map> gpsinfoMaps = (List<Map>) map.get("gpsinfo");
        if (gpsinfoMaps != null) {
            gpsinfo = new ArrayList<GpsInfoVO>();
            for (Map m : gpsinfoMaps) {
                GpsInfoVO vo = new GpsInfoVO();
                vo.setAttributes(m);
                gpsinfo.add(vo);
            }
        }
    }
}
