/*
 * Holds the initial values of one plan group, read from one infoinitvalue map. id is copied as a
 * string. planeventlist entries become PlanEventVO key and realvalue pairs, and valuelist entries
 * become PlanItemInitValueVO objects keyed by itemkey. PlanFormInitDataVO builds one of these per
 * list entry.
 */
package wa.android.yonyoucrm.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 计划表单中一组计划的初始值
 */
public class PlanInfoInitValue implements Serializable {

    private String id;
    private List<PlanEventVO> planeventlist;
    private List<PlanItemInitValueVO> valuelist;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<PlanEventVO> getPlaneventlist() {
        return planeventlist;
    }

    public void setPlaneventlist(List<PlanEventVO> planeventlist) {
        this.planeventlist = planeventlist;
    }

    public List<PlanItemInitValueVO> getValuelist() {
        return valuelist;
    }

    public void setValuelist(List<PlanItemInitValueVO> valuelist) {
        this.valuelist = valuelist;
    }

    /**
     * Fills the fields from the server map; a missing key leaves null.
     */
    @SuppressWarnings("unchecked")
    public void setAttributes(Map map) {
        if (map == null) {
            return;
        }
        setId((String) map.get("id"));
        // planeventlist and valuelist are filled independently, so either may stay null while the
        // other is set; readers must check each one.
        List<Map> planeventlistMaps = (List<Map>) map.get("planeventlist");
        if (planeventlistMaps != null) {
            planeventlist = new ArrayList<PlanEventVO>();
            for (Map m : planeventlistMaps) {
                PlanEventVO vo = new PlanEventVO();
                vo.setAttributes(m);
                planeventlist.add(vo);
            }
        }
        // A null element in valuelist still adds an entry, because
        // PlanItemInitValueVO.setAttributes returns early on null and leaves all three fields
        // null.
        List<Map> valuelistMaps = (List<Map>) map.get("valuelist");
        if (valuelistMaps != null) {
            valuelist = new ArrayList<PlanItemInitValueVO>();
            for (Map m : valuelistMaps) {
                PlanItemInitValueVO vo = new PlanItemInitValueVO();
                vo.setAttributes(m);
                valuelist.add(vo);
            }
        }
    }
}
