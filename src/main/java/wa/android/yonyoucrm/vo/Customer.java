package wa.android.yonyoucrm.vo;

import java.io.Serializable;

/**
 * 工作计划中的客户（由 Gson 解析）
 */
public class Customer implements Serializable {

    private String customerid;
    private String customername;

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
}
