/*
 * Describes one work item of a visit with eight string fields and a ParamItem list. It has no
 * map-reading method, so values arrive through the setters or through a mapper that matches keys
 * to these field names. Renaming a field therefore changes which key fills it.
 */
package wa.android.yonyoucrm.vo;

import java.io.Serializable;
import java.util.List;
import wa.android.libs.commonform.data.ParamItem;

/**
 * 一个拜访的工作项（签到、拜访记录、订单等），由 Gson 按字段名解析
 */
public class WorkItemVO implements Serializable {

    private String itemtype;
    private String itemcode;
    private String itemname;
    private String status;
    private String bnstype;
    private String subbnstype;
    private String winid;
    private String type;
    /**
     * Kept by reference as set, and null until set.
     */
    private List<ParamItem> paramitemlist;

    public String getItemtype() {
        return itemtype;
    }

    public void setItemtype(String itemtype) {
        this.itemtype = itemtype;
    }

    public String getItemcode() {
        return itemcode;
    }

    public void setItemcode(String itemcode) {
        this.itemcode = itemcode;
    }

    public String getItemname() {
        return itemname;
    }

    public void setItemname(String itemname) {
        this.itemname = itemname;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBnstype() {
        return bnstype;
    }

    public void setBnstype(String bnstype) {
        this.bnstype = bnstype;
    }

    public String getSubbnstype() {
        return subbnstype;
    }

    public void setSubbnstype(String subbnstype) {
        this.subbnstype = subbnstype;
    }

    public String getWinid() {
        return winid;
    }

    /**
     * Returns the same field as getWinid, so setWinid changes what both getters return.
     */
    public String getWind() {
        return winid;
    }

    public void setWinid(String winid) {
        this.winid = winid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<ParamItem> getParamitemlist() {
        return paramitemlist;
    }

    public void setParamitemlist(List<ParamItem> paramitemlist) {
        this.paramitemlist = paramitemlist;
    }
}
