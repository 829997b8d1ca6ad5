/*
 * Holds one order object as two child lists: OrderItem objects from "orderitem" and GroupItemVO
 * objects from "groupitem".
 */
package wa.android.crm.agentorder.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.data.ValueObject;

public class OrderObjectVO extends  ValueObject{
	private List<OrderItem> orderitemlist = null;
	public List<OrderItem> getOrderitemlist() {
		return orderitemlist;
	}
	public void setOrderitemlist(List<OrderItem> orderitemlist) {
		this.orderitemlist = orderitemlist;
	}
	public List<GroupItemVO> getGroupitem() {
		return groupitem;
	}
	public void setGroupitem(List<GroupItemVO> groupitem) {
		this.groupitem = groupitem;
	}
	/**
	 * Declared after its accessors; stays null until setAttribute runs.
	 */
	private List<GroupItemVO> groupitem = null;



	@SuppressWarnings("unchecked")
	public void setAttribute(Map mapvalue){
		List<HashMap> mapOrderitemlist =  (List<HashMap>)mapvalue.get("orderitem");
		List<HashMap> mapGroupitemlist =  (List<HashMap>)mapvalue.get("groupitem");
		// Both lists are replaced before the null checks, so a failed parse leaves two empty lists
		// rather than the old contents.
		this.orderitemlist = new ArrayList<OrderItem>();
		this.groupitem = new ArrayList<GroupItemVO>();
		// Both keys are required; a missing list throws a RuntimeException with no message, which
		// OrderListVO catches to skip this entry.
		if (mapOrderitemlist == null) {
			throw new RuntimeException();

		}
		if (mapGroupitemlist == null) {
			throw new RuntimeException();
		}
		// Order items are parsed first, so an exception from an OrderItem stops the method before
		// any group item is added.
		for(HashMap m : mapOrderitemlist){
				OrderItem tmp = new OrderItem();
				tmp.setAttribute(m);
			   orderitemlist.add(tmp);
		}

		for(HashMap m : mapGroupitemlist){
			GroupItemVO tmp = new GroupItemVO();
			tmp.setAttribute(m);
			groupitem.add(tmp);
		}
	}
}
