/*
 * Holds an item key, a list of effect keys and a list of FomulaItem, all filled from one map by
 * setAttributes.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ResFomulaVO implements Serializable{

    private static final long serialVersionUID = 1L;
    private String itemkey;
    private ArrayList<String> effectlist;
    private ArrayList<FomulaItem> relatefomulalist;

    public String getItemkey() {
        return itemkey;
    }

    public void setItemkey(String itemkey) {
        this.itemkey = itemkey;
    }

    public List<String> getEffectlist() {
        return effectlist;
    }

    public void setEffectlist(ArrayList<String> effectlist) {
        this.effectlist = effectlist;
    }

    public List<FomulaItem> getRelatefomulalist() {
        return relatefomulalist;
    }

    public void setRelatefomulalist(ArrayList<FomulaItem> relatefomulalist) {
        this.relatefomulalist = relatefomulalist;
    }

    @SuppressWarnings("unchecked")
    public void setAttributes(Map<String, Object> map) {
        if (map != null) {
            // The "effectlist" entry is taken by a cast, with no check of its element types; when
            // it is absent a new empty list is used, so the getter is non-null after a call with a
            // non-null map.
            this.effectlist = (ArrayList) map.get("effectlist");
            if(this.effectlist == null){
            	this.effectlist = new ArrayList<String>();
            }
            // Each call replaces the formula list, with one FomulaItem per map in order; an absent
            // "fomulaitem" leaves the list empty rather than null.
            relatefomulalist = new ArrayList<FomulaItem>();
            List<Map> refomulalist = (List<Map>) map.get("fomulaitem");
            if (refomulalist != null) {
                for (Map refomula : refomulalist) {
                    FomulaItem fomulaItem = new FomulaItem();
                    fomulaItem.setAttributes(refomula);
                    relatefomulalist.add(fomulaItem);
                }
            }

            this.itemkey = (String) map.get("itemkey");
        }
    }

}
