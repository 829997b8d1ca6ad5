/*
 * Collects the PlanItemInitValueVO values that come with a chosen reference value, one per map
 * under valuelist, in server order.
 */
package wa.android.yonyoucrm.vo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 参照选值后带出的关联字段值
 */
public class RelatedValue {

    private List<PlanItemInitValueVO> valuelist;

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
        List<Map> valuelistMaps = (List<Map>) map.get("valuelist");
        // Only a present valuelist replaces the field, so an absent key leaves it null on a fresh
        // instance and unchanged on a reused one.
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
