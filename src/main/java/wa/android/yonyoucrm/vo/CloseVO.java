/*
 * Plain key/value bean with getters and setters and no parsing of its own; both fields start as
 * null.
 */
package wa.android.yonyoucrm.vo;

import java.io.Serializable;

/**
 * 异常关闭的一项：键和值
 */
public class CloseVO implements Serializable {

    private String key;
    private String value;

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
}
