/*
 * Customer entry in a work plan, parsed by Gson, which fills fields by name. customerid,
 * customername and paramlist must therefore match the JSON keys.
 */
package wa.android.yonyoucrm.vo;

import java.io.Serializable;
import java.util.List;

import wa.android.libs.commonform.data.ParamItem;

/**
 * 工作计划中的客户（由 Gson 解析）
 */
public class Customer implements Serializable {

    private String customerid;
    private String customername;
    /**
     * Stays null when the JSON has no paramlist; the getter returns the list itself, not a copy.
     */
    private List<ParamItem> paramlist;

    public String getCustomerid() {
        return customerid;
    }

    public void setCustomerid(String customerid) {
        this.customerid = customerid;
    }

    public String getCustomername() {
        return customername;
    }

    public void setCustomername(String customername) {
        this.customername = customername;
    }

    public List<ParamItem> getParamlist() {
        return paramlist;
    }

    public void setParamlist(List<ParamItem> paramlist) {
        this.paramlist = paramlist;
    }
}
