/*
 * Serializable holder for one marketing activity form entry: a list of ItemVO items plus an id and
 * a subbnstype string, read and written through plain getters and setters with no checks.
 */
package wa.android.marketingcam.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 市场活动表单项的数据类
 */
public class MarketingCamItem implements Serializable {

    /**
     * The setter stores the caller's list reference as is, so later changes to that list show
     * through getItemlist.
     */
    private List<ItemVO> itemlist;
    private String id;
    private String subbnstype;

    public List<ItemVO> getItemlist() {
        return itemlist;
    }

    public void setItemlist(List<ItemVO> itemlist) {
        this.itemlist = itemlist;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubbnstype() {
        return subbnstype;
    }

    public void setSubbnstype(String subbnstype) {
        this.subbnstype = subbnstype;
    }

}
