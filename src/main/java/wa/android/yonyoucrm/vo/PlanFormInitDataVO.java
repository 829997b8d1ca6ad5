/*
 * Reads a plan form's initial data: each map under infoinitvalue becomes a PlanInfoInitValue,
 * filled by its own setAttributes and kept in server order.
 */
package wa.android.yonyoucrm.vo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 计划表单的初始数据
 */
public class PlanFormInitDataVO {

    private List<PlanInfoInitValue> infoinitvalue;

    public List<PlanInfoInitValue> getInfoinitvalue() {
        return infoinitvalue;
    }

    public void setInfoinitvalue(List<PlanInfoInitValue> infoinitvalue) {
        this.infoinitvalue = infoinitvalue;
    }

    /**
     * Fills the fields from the server map; a missing key leaves null.
     */
    @SuppressWarnings("unchecked")
    public void setAttributes(Map map) {
        if (map == null) {
            return;
        }
        // An absent key leaves the field as it was, which is null on a fresh instance. A present
        // empty list yields an empty ArrayList.
        List<Map> infoinitvalueMaps = (List<Map>) map.get("infoinitvalue");
        if (infoinitvalueMaps != null) {
            infoinitvalue = new ArrayList<PlanInfoInitValue>();
            for (Map m : infoinitvalueMaps) {
                PlanInfoInitValue vo = new PlanInfoInitValue();
                vo.setAttributes(m);
                infoinitvalue.add(vo);
            }
        }
    }
}
