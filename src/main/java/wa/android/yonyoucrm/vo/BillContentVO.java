/*
 * Name/value pair for one bill item, filled from a server map; XLXCostDiscountView shows each one
 * as a "name：value" row.
 */
package wa.android.yonyoucrm.vo;

import java.io.Serializable;
import java.util.Map;

/**
 * 账单信息项：名称和值
 */
public class BillContentVO implements Serializable {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Fills the fields from the server map; a missing key leaves null.
     */
    @SuppressWarnings("unchecked")
    public void setAttribute(Map map) {
        if (map == null) {
            return;
        }
        // A null map leaves the fields unchanged; a value that is not a String throws
        // ClassCastException.
        setName((String) map.get("name"));
        setValue((String) map.get("value"));
    }
}
