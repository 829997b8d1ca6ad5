/*
 * Name/value pair for one detail row, filled from a map by setAttribute.
 */
package wa.android.yonyoucrm.avaquery.adapter;

import java.io.Serializable;
import java.util.Map;

/**
 * 可用量明细的一项：名称和值
 */
public class AvaItemVO implements Serializable {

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

    public void setAttribute(Map map) {
        if (map == null) {
            return;
        }
        // A null map leaves both fields unchanged. A missing key sets null, and a value that is
        // not a String throws ClassCastException.
        setName((String) map.get("name"));
        setValue((String) map.get("value"));
    }
}
