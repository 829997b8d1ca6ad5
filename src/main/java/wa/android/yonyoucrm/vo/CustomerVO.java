/*
 * Plain serializable holder for one customer's summary: id, name, address, industry, last visit
 * date, type, level and parameter items. It has no map parsing, so every field stays null until
 * its setter runs.
 */
package wa.android.yonyoucrm.vo;

import java.io.Serializable;
import java.util.List;

import wa.android.libs.commonform.data.ParamItem;

public class CustomerVO implements Serializable{
    private String customerid;
    private String customername;
    private String customeraddr;
    private String customerindustry;
    /**
     * Kept as a raw string; no date format is checked or parsed here.
     */
    private String lastvisitdate;
    private String customertype;
    private String customerlevel;
    /**
     * The setter stores the caller's list reference itself, so later changes to that list show
     * through this object.
     */
    private List<ParamItem> paramitemlist;

    /**
     * The explicit no-argument constructor only calls Object's constructor, so all fields start
     * null.
     */
    public CustomerVO() {
        super();
    }


	public String getCustomerlevel() {
		return customerlevel;
	}
	public void setCustomerlevel(String customerlevel) {
		this.customerlevel = customerlevel;
	}
	public List<ParamItem> getParamitemlist() {
		return paramitemlist;
	}
	public void setParamitemlist(List<ParamItem> paramitemlist) {
		this.paramitemlist = paramitemlist;
	}
	public String getCustomertype() {
		return customertype;
	}
	public void setCustomertype(String customertype) {
		this.customertype = customertype;
	}
	public String getLastvisitdate() {
		return lastvisitdate;
	}
	public void setLastvisitdate(String lastvisitdate) {
		this.lastvisitdate = lastvisitdate;
	}
	public String getCustomerid() {
		return customerid;
	}
	public void setCustomerid(String customerid) {
		this.customerid = customerid;
	}
	public String getCustomerindustry() {
		return customerindustry;
	}
	public void setCustomerindustry(String customerindustry) {
		this.customerindustry = customerindustry;
	}
	public String getCustomeraddr() {
		return customeraddr;
	}
	public void setCustomeraddr(String customeraddr) {
		this.customeraddr = customeraddr;
	}
	public String getCustomername() {
		return customername;
	}
	public void setCustomername(String customername) {
		this.customername = customername;
	}
	

}
