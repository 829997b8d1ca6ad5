/*
 * Serializable action descriptor built from a map: setAttributes copies the action name and type,
 * and turns each map in "paramitemlist" into a ParamItem through that class's own setAttributes.
 */
package wa.android.crm.opportunity.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.data.ParamItem;

public class BOAction implements Serializable{
    private static final long serialVersionUID = 1L;
    private String name;
    private String type;
    private List<ParamItem> paramitemlist;
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public List<ParamItem> getParamitemlist() {
        return paramitemlist;
    }

    /**
     * The name comes from the "actionname" key, not "name". A null map changes nothing, and
     * without "paramitemlist" the earlier list is kept, which is null on a fresh object. Values
     * are cast, so a non-String under these keys throws ClassCastException.
     */
    public void setAttributes(Map<String, Object> actionmap) {
        if (null != actionmap) {
            this.name=(String) actionmap.get("actionname");
            this.type=(String) actionmap.get("type");
            List listparamitem = (List) actionmap.get("paramitemlist");
            if (null != listparamitem) {
                paramitemlist = new ArrayList<ParamItem>();
                Iterator iter = listparamitem.iterator();
                while (iter.hasNext()) {
                    Map map = (Map) iter.next();
                    ParamItem paramitemvo = new ParamItem();
                    paramitemvo.setAttributes(map);
                    paramitemlist.add(paramitemvo);
                }
            }
        }

    }
}
