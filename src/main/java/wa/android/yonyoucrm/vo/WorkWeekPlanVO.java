/*
 * Holds one dated plan inside a weekly work plan: the plan date and its customers, filled from a
 * decoded map. Each customer map goes to WorkPlanCustomer.setAttributes, so the customers and
 * their param items are built in the same call.
 */
package wa.android.yonyoucrm.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WorkWeekPlanVO implements Serializable{
	
	private String plandate;
	private List<WorkPlanCustomer> customerlist;
	public void setAttributes(Map mapvalue) {
		if(mapvalue != null){
			plandate = (String)mapvalue.get("plandate");
			List customerlist = (List)mapvalue.get("customerlist");
			// customerlist is replaced only when the key is present. A null customer map still
			// adds an entry whose fields all stay null.
			if(customerlist != null){
				this.customerlist=new ArrayList<WorkPlanCustomer>();
				for(Iterator iter = customerlist.iterator(); iter.hasNext(); ){
					Map map = (Map) iter.next();
					WorkPlanCustomer workplancustomer = new WorkPlanCustomer();
					workplancustomer.setAttributes(map);
					this.customerlist.add(workplancustomer);
				}
				
			}
		}
	}
	public String getPlandate() {
		return plandate;
	}
	public void setPlandate(String plandate) {
		this.plandate = plandate;
	}
	public List<WorkPlanCustomer> getCustomerlist() {
		return customerlist;
	}
	public void setCustomerlist(List<WorkPlanCustomer> customerlist) {
		this.customerlist = customerlist;
	}
	

}
