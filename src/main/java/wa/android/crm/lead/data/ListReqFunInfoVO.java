/*
 * Holds function-context values for a list request, each field starting as "1" and changeable
 * through its setter. The organisation getter reads the shared BaseActivity.ORG_ID instead of the
 * stored field, so setOrgid never changes what is read back.
 */
package wa.android.crm.lead.data;

import wa.android.common.activity.BaseActivity;

public class ListReqFunInfoVO {
    private String orgid = "1";
    private String funcode = "1";
    private String bnstype = "1";
    private String winid = "1";

    // Always reports the current organisation, regardless of the stored field
    public String getOrgid() {
        return BaseActivity.ORG_ID;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public String getFuncode() {
        return funcode;
    }

    public void setFuncode(String funcode) {
        this.funcode = funcode;
    }

    public String getBnstype() {
        return bnstype;
    }

    public void setBnstype(String bnstype) {
        this.bnstype = bnstype;
    }

    public String getWinid() {
        return winid;
    }

    public void setWinid(String winid) {
        this.winid = winid;
    }

}
