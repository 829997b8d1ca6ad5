/*
 * Holds a work plan being created (its customers, plan date and description) and turns it into a
 * nested WAParValueVO through getParams. The result has the same shape that the other work-plan
 * classes read: a customerlist of entries holding customerid plus paramitemlist, followed by
 * plandate and workplandesc.
 */
package wa.android.yonyoucrm.vo;

import java.io.Serializable;
import java.util.List;

import wa.android.common.network.WAParValueList;
import wa.android.common.network.WAParValueVO;
import wa.android.libs.commonform.data.ParamItem;

public class WorkPlanVO implements Serializable{

	private List<Customer> customerlist;
	private String plandate;
	private String workplandesc;
	

	public List<Customer> getCustomerlist() {
		return customerlist;
	}
	public void setCustomerlist(List<Customer> customerlist) {
		this.customerlist = customerlist;
	}
	public String getPlandate() {
		return plandate;
	}
	public void setPlandate(String plandate) {
		this.plandate = plandate;
	}
	public String getWorkplandesc() {
		return workplandesc;
	}
	public void setWorkplandesc(String workplandesc) {
		this.workplandesc = workplandesc;
	}
	
	/**
	 * customerlist must be non-null because the loop iterates it directly. A null list throws
	 * NullPointerException, while an empty one yields an empty customerlist field.
	 */
	public WAParValueVO getParams(){
		WAParValueVO workplanparam = new WAParValueVO();
		WAParValueList cusList = new WAParValueList();
		for(Customer c : this.getCustomerlist()){
			WAParValueVO cusParam = new WAParValueVO();
			cusParam.addField("customerid",c.getCustomerid());
			WAParValueList paramValue = new WAParValueList();
			// A customer without params still gets a paramitemlist field holding an empty list, so
			// every customer entry carries the same two fields.
			if(c.getParamlist() != null){
				for(ParamItem param : c.getParamlist()){
					WAParValueVO pandv = new WAParValueVO();
					pandv.addField("paramid",param.getParamid());
					pandv.addField("paramvalue",param.getParamvalue());
					paramValue.addItem(pandv);
				}
			}
			cusParam.addField("paramitemlist",paramValue);
			cusList.addItem(cusParam);
		}
		workplanparam.addField("customerlist",cusList);
		workplanparam.addField("plandate",this.getPlandate());
		workplanparam.addField("workplandesc",this.getWorkplandesc());
		return workplanparam;
	} 
}
