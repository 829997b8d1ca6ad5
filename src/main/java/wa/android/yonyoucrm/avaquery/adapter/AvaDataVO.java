/*
 * Holds one result row: an id, its display items and its parameter items. setAttribute fills all
 * three from a raw response map.
 */
package wa.android.yonyoucrm.avaquery.adapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.Contacts.data.ItemVO;
import wa.android.libs.commonform.data.ParamItem;

public class AvaDataVO implements Serializable {
    private String id;
    private List<ItemVO> avaitems;
    private List<ParamItem> paramitemlist;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<ItemVO> getAvaitems() {
        return avaitems;
    }

    public void setAvaitems(List<ItemVO> avaitems) {
        this.avaitems = avaitems;
    }

    public List<ParamItem> getParamitemlist() {
        return paramitemlist;
    }

    public void setParamitemlist(List<ParamItem> paramitemlist) {
        this.paramitemlist = paramitemlist;
    }

    /**
     * The two lists are replaced with new ArrayLists before filling, so a missing or empty
     * "avaitem" or "paramitem" key leaves an empty list rather than null or the old contents. Each
     * "avaitem" map is handed to ItemVO.setAttributes. The casts require ArrayLists of maps under
     * both keys, and any other type throws ClassCastException.
     */
    public void setAttribute(Map ava) {
        this.id = (String) ava.get("id");
        avaitems = new ArrayList<ItemVO>();
        ArrayList<Map> avaitemstemp = (ArrayList<Map>) ava.get("avaitem");
        if (avaitemstemp != null && avaitemstemp.size() > 0) {
            for (Map aitem : avaitemstemp) {
                ItemVO itemVO = new ItemVO();
                itemVO.setAttributes(aitem);
                avaitems.add(itemVO);
            }
        }

        paramitemlist = new ArrayList<ParamItem>();
        ArrayList<Map> paramitemstemp = (ArrayList<Map>) ava.get("paramitem");
        if (paramitemstemp != null && paramitemstemp.size() > 0) {
            for (Map aitem : paramitemstemp) {
                // The "paramid" and "paramvalue" strings become the two ParamItem constructor
                // arguments, in that order. If either key is absent, null is passed.
                ParamItem paramItem = new ParamItem((String) aitem.get("paramid"), (String) aitem.get("paramvalue"));
                paramitemlist.add(paramItem);
            }
        }
    }

}
