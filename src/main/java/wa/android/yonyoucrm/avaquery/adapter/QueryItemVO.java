/*
 * Describes one field of a query template: title, key, reference target, type, four flags, default
 * values and selectable flat items. setAttribute fills every field from a raw map. It turns "Y"
 * strings into booleans and turns lists of id/name maps into FlatItemVO lists in their original
 * order.
 */
package wa.android.yonyoucrm.avaquery.adapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QueryItemVO implements Serializable {
    private String title;
    private String itemkey;
    private boolean istree;
    private String referto;
    private String type;
    private boolean ismulti;
    private boolean isgetcontent;
    /**
     * After setAttribute this list is never null. It comes from the "defvalues" entries.
     */
    private List<FlatItemVO> defvalues;
    private boolean isrequired;
    /**
     * After setAttribute this list is never null. It comes from the "flatitems" entries.
     */
    private List<FlatItemVO> flatitems;

    public String getItemkey() {
        return itemkey;
    }

    public void setItemkey(String itemkey) {
        this.itemkey = itemkey;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The boolean getters take the field names as they are, with no "get" prefix.
     */
    public boolean isrequired() {
        return isrequired;
    }

    public void setIsrequired(boolean isrequired) {
        this.isrequired = isrequired;
    }

    public String getReferto() {
        return referto;
    }

    public void setReferto(String referto) {
        this.referto = referto;
    }

    public boolean istree() {
        return istree;
    }

    public void setIstree(boolean istree) {
        this.istree = istree;
    }

    public boolean isgetcontent() {
        return isgetcontent;
    }

    public void setIsgetcontent(boolean isgetcontent) {
        this.isgetcontent = isgetcontent;
    }

    public boolean ismulti() {
        return ismulti;
    }

    public void setIsmulti(boolean ismulti) {
        this.ismulti = ismulti;
    }

    public List<FlatItemVO> getDefvalues() {
        return defvalues;
    }

    public void setDefvalues(List<FlatItemVO> defvalues) {
        this.defvalues = defvalues;
    }

    public List<FlatItemVO> getFlatitems() {
        return flatitems;
    }

    public void setFlatitems(List<FlatItemVO> flatitems) {
        this.flatitems = flatitems;
    }

    /**
     * Each call overwrites all ten fields. A key missing from the map therefore resets its field
     * to null or false rather than keeping the earlier value. The String casts throw
     * ClassCastException if a value is not a String.
     */
    public void setAttribute(Map templateitem) {
        this.title = (String) templateitem.get("title");
        this.itemkey = (String) templateitem.get("itemkey");
        this.referto = (String) templateitem.get("referto");
        this.type = (String) templateitem.get("type");
        // A flag is true only for the exact String "Y". "N", "y", null, or a Boolean true all give
        // false, because equals compares against a String.
        this.isgetcontent = "Y".equals(templateitem.get("isgetcontent"));
        this.ismulti = "Y".equals(templateitem.get("ismulti"));
        this.istree = "Y".equals(templateitem.get("istree"));
        this.isrequired = "Y".equals(templateitem.get("isrequired"));
        defvalues = new ArrayList<FlatItemVO>();
        flatitems = new ArrayList<FlatItemVO>();
        // For example, [{id:"1",name:"A"},{id:"2",name:"B"}] becomes two FlatItemVOs built from
        // ("1","A") and ("2","B"). Other keys in each map are ignored, and a missing id or name
        // passes null.
        if (templateitem.get("defvalues") != null) {
            ArrayList<Map> defvals = (ArrayList<Map>) templateitem.get("defvalues");
            for (Map dval : defvals) {
                FlatItemVO flatItemVO = new FlatItemVO((String) dval.get("id"), (String) dval.get("name"));
                defvalues.add(flatItemVO);
            }
        }
        if (templateitem.get("flatitems") != null) {
            // This uses the same id/name mapping as defvalues. The local name differs from the
            // flatitems field it is added to.
            ArrayList<Map> flatitems1 = (ArrayList<Map>) templateitem.get("flatitems");
            for (Map dval : flatitems1) {
                FlatItemVO flatItemVO = new FlatItemVO((String) dval.get("id"), (String) dval.get("name"));
                flatitems.add(flatItemVO);
            }
        }

    }

}
