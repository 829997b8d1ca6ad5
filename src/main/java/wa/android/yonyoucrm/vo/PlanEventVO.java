/*
 * Holds one key and realvalue pair of a plan, filled from one planeventlist map by
 * PlanInfoInitValue. Each setAttributes call overwrites both fields, with null when a key is
 * absent.
 */
package wa.android.yonyoucrm.vo;

import java.io.Serializable;
import java.util.Map;

/**
 * 计划的一个字段值
 */
public class PlanEventVO implements Serializable {

    private String key;
    private String realvalue;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getRealvalue() {
        return realvalue;
    }

    public void setRealvalue(String realvalue) {
        this.realvalue = realvalue;
    }

    /**
     * Fills the fields from the server map; a missing key leaves null.
     */
    @SuppressWarnings("unchecked")
    public void setAttributes(Map map) {
        if (map == null) {
            return;
        }
        setKey((String) map.get("key"));
        setRealvalue((String) map.get("realvalue"));
    }
}
