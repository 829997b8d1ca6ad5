/*
 * Holds one field's initial value: an itemkey with a realvalue and a showvalue string, filled from
 * one map. PlanInfoInitValue and RelatedValue both build lists of these.
 */
package wa.android.yonyoucrm.vo;

import java.io.Serializable;
import java.util.Map;

/**
 * 计划字段的初始值
 */
public class PlanItemInitValueVO implements Serializable {

    private String itemkey;
    private String realvalue;
    private String showvalue;

    public String getItemkey() {
        return itemkey;
    }

    public void setItemkey(String itemkey) {
        this.itemkey = itemkey;
    }

    public String getRealvalue() {
        return realvalue;
    }

    public void setRealvalue(String realvalue) {
        this.realvalue = realvalue;
    }

    public String getShowvalue() {
        return showvalue;
    }

    public void setShowvalue(String showvalue) {
        this.showvalue = showvalue;
    }

    /**
     * Fills the fields from the server map; a missing key leaves null.
     */
    @SuppressWarnings("unchecked")
    public void setAttributes(Map map) {
        // A null map leaves the fields as they are. Otherwise each absent key sets its field to
        // null, so a reused instance keeps nothing from an earlier map.
        if (map == null) {
            return;
        }
        setItemkey((String) map.get("itemkey"));
        setRealvalue((String) map.get("realvalue"));
        setShowvalue((String) map.get("showvalue"));
    }
}
