/*
 * Name/type pair for an action offered on a message. It is filled from a map by setAttributes,
 * which is plural here, unlike setAttribute on the other value objects.
 */
package wa.android.yonyoucrm.vo;

import java.io.Serializable;
import java.util.Map;

/**
 * 消息上的一个操作
 */
public class MsgActionVO implements Serializable {

    private String actionname;
    private String actiontype;

    public String getActionname() {
        return actionname;
    }

    public void setActionname(String actionname) {
        this.actionname = actionname;
    }

    public String getActiontype() {
        return actiontype;
    }

    public void setActiontype(String actiontype) {
        this.actiontype = actiontype;
    }

    /**
     * Fills the fields from the server map; a missing key leaves null.
     */
    @SuppressWarnings("unchecked")
    public void setAttributes(Map map) {
        if (map == null) {
            return;
        }
        // A null map leaves the fields unchanged; a value that is not a String throws
        // ClassCastException.
        setActionname((String) map.get("actionname"));
        setActiontype((String) map.get("actiontype"));
    }
}
