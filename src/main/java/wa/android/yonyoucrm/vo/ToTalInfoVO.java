/*
 * Holds one visit statistic, a key with its value and num strings, read from one totalinfolist
 * map. num stays a string, so any counting or sorting must parse it first. An absent key sets its
 * field to null.
 */
package wa.android.yonyoucrm.vo;

import java.io.Serializable;
import java.util.Map;

/**
 * 拜访统计的一项
 */
public class ToTalInfoVO implements Serializable {

    private String key;
    private String value;
    private String num;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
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
        setValue((String) map.get("value"));
        setNum((String) map.get("num"));
    }
}
