/*
 * Turns the server's map for one day into two lists. dayeventlist entries become
 * NewCustomerVisitVO objects and totalinfolist entries become ToTalInfoVO objects, each filled by
 * its own setAttributes, in server order. Each list is replaced only when its key is present.
 */
package wa.android.yonyoucrm.vo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 一天的拜访日程和统计
 */
public class NewEventListVO {

    private List<NewCustomerVisitVO> dayeventlist;
    private List<ToTalInfoVO> totalinfolist;

    public List<NewCustomerVisitVO> getDayeventlist() {
        return dayeventlist;
    }

    public void setDayeventlist(List<NewCustomerVisitVO> dayeventlist) {
        this.dayeventlist = dayeventlist;
    }

    public List<ToTalInfoVO> getTotalinfolist() {
        return totalinfolist;
    }

    public void setTotalinfolist(List<ToTalInfoVO> totalinfolist) {
        this.totalinfolist = totalinfolist;
    }

    /**
     * Fills the fields from the server map; a missing key leaves null.
     */
    @SuppressWarnings("unchecked")
    public void setAttributes(Map map) {
        if (map == null) {
            return;
        }
        List<Map> dayeventlistMaps = (List<Map>) map.get("dayeventlist");
        if (dayeventlistMaps != null) {
            dayeventlist = new ArrayList<NewCustomerVisitVO>();
            for (Map m : dayeventlistMaps) {
                NewCustomerVisitVO vo = new NewCustomerVisitVO();
                vo.setAttributes(m);
                dayeventlist.add(vo);
            }
        }
        // Built independently of dayeventlist, so a day with visits but no totalinfolist key still
        // has totalinfolist null, not empty.
        List<Map> totalinfolistMaps = (List<Map>) map.get("totalinfolist");
        if (totalinfolistMaps != null) {
            totalinfolist = new ArrayList<ToTalInfoVO>();
            for (Map m : totalinfolistMaps) {
                ToTalInfoVO vo = new ToTalInfoVO();
                vo.setAttributes(m);
                totalinfolist.add(vo);
            }
        }
    }
}
