/*
 * Reads a plan form template: each map under itemlist becomes a PlanItemAttributeVO describing one
 * field, in the server's order.
 */
package wa.android.yonyoucrm.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 计划表单模板
 */
public class PlanFormTemplateAttributeVO implements Serializable {

    private List<PlanItemAttributeVO> itemlist;

    public List<PlanItemAttributeVO> getItemlist() {
        return itemlist;
    }

    public void setItemlist(List<PlanItemAttributeVO> itemlist) {
        this.itemlist = itemlist;
    }

    /**
     * Fills the fields from the server map; a missing key leaves null.
     */
    @SuppressWarnings("unchecked")
    public void setAttributes(Map map) {
        if (map == null) {
            return;
        }
        List<Map> itemlistMaps = (List<Map>) map.get("itemlist");
        // Only a present itemlist replaces the field. The cast throws ClassCastException if the
        // value is not a list, and the loop throws if an element is not a map.
        if (itemlistMaps != null) {
            itemlist = new ArrayList<PlanItemAttributeVO>();
            for (Map m : itemlistMaps) {
                PlanItemAttributeVO vo = new PlanItemAttributeVO();
                vo.setAttributes(m);
                itemlist.add(vo);
            }
        }
    }
}
