/*
 * Serializable holder of BOAction objects, filled by setAttributes from the list of maps under
 * "boaction", each map turned into a BOAction by that class's own setAttributes.
 */
package wa.android.crm.opportunity.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BOActionList implements Serializable{
    private static final long serialVersionUID = 1L;
    private List<BOAction> actionlist;
    public List<BOAction> getActionlist() {
        return actionlist;
    }

    public void setActionlist(List<BOAction> actionlist) {
        this.actionlist = actionlist;
    }

    /**
     * A map without "boaction" yields an empty list, and the list is replaced
     * before the loop runs.
     */
    public void setAttributes(Map dataM) {
        // A null map leaves the current list untouched; otherwise the list is rebuilt, so earlier
        // actions are dropped rather than appended to.
        if (null != dataM) {
            List<Map<String, Object>> maplist = (List<Map<String, Object>>) dataM.get("boaction");
            actionlist = new ArrayList<BOAction>();
            if (null != maplist) {
                for (Map<String, Object> actionmap : maplist) {
                    BOAction boaction = new BOAction();
                    boaction.setAttributes(actionmap);
                    actionlist.add(boaction);
                }
            }
        }

    }

}
