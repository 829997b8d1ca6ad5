/*
 * Holds one customer entry of a work plan: a customer id and name, a plan item id and a list of
 * param items, filled from a decoded map by setAttributes. Each param item is built from its
 * paramid and paramvalue entries and then given the rest of the same map.
 */
package wa.android.yonyoucrm.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.data.ParamItem;

public class WorkPlanCustomer implements Serializable{

	private String customerid;
	private String customername;
	private String workplanitemid;
	private List<ParamItem> paramitemlist;
	/**
	 * A null map changes nothing. Otherwise all three string fields are overwritten and become
	 * null for absent keys. paramitemlist is replaced only when the map has a paramitemlist entry,
	 * so an earlier list survives a map without one.
	 */
	public void setAttributes(Map mapvalue) {
		if(mapvalue!=null){
			customerid=(String)mapvalue.get("customerid");
			customername=(String)mapvalue.get("customername");
			workplanitemid =(String) mapvalue.get("workplanitemid");
			List paramItemList = (List) mapvalue.get("paramitemlist");
			if(paramItemList !=null){
				paramitemlist = new ArrayList<ParamItem>();
				for(Iterator iter = paramItemList.iterator(); iter.hasNext(); ){
					Map map = (Map) iter.next();
					// Null elements are skipped, so the result can be shorter than the source,
					// e.g. [m1, null, m2] yields two items.
					if(map != null){
						ParamItem  paramItem = new ParamItem((String)map.get("paramid"),(String)map.get("paramvalue"));
						paramItem.setAttributes(map);
						paramitemlist.add(paramItem);
					}
				}
			}
		}
	}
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
	public String getWorkplanitemid() {
		return workplanitemid;
	}
	public void setWorkplanitemid(String workplanitemid) {
		this.workplanitemid = workplanitemid;
	}
	public List<ParamItem> getParamitemlist() {
		return paramitemlist;
	}
	public void setParamitemlist(List<ParamItem> paramitemlist) {
		this.paramitemlist = paramitemlist;
	}
	
}
