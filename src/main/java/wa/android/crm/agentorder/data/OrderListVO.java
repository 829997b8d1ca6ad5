/*
 * Parses the "orderobject" list of a response map into OrderObjectVO objects, each of which builds
 * its own OrderItem and GroupItemVO lists in turn.
 */
package wa.android.crm.agentorder.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.data.ValueObject;

public class OrderListVO extends ValueObject{
	private String flag = null;
	private String des = null;
	private List<OrderObjectVO> orderlist = null;
	/**
	 * flag and des start as empty strings, and setAttribute never fills them from the map.
	 */
	public OrderListVO(){
		flag = "";
		des = "";
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
	public String getDes() {
		return des;
	}
	public void setDes(String des) {
		this.des = des;
	}
	public List<OrderObjectVO> getOrderlist() {
		return orderlist;
	}
	public void setOrderlist(List<OrderObjectVO> orderlist) {
		this.orderlist = orderlist;
	}
	@SuppressWarnings("unchecked")
	public void setAttribute(Map mapvalue){
		List<HashMap> list =  (List<HashMap>)mapvalue.get("orderobject");
		// Always a fresh list, so a missing "orderobject" yields an empty list rather than null.
		orderlist = new ArrayList<OrderObjectVO>();
		if(list != null){
			for(HashMap i : list){
				OrderObjectVO orderObjectVO = new OrderObjectVO();
				// An entry whose parse throws, for example one lacking "orderitem" or "groupitem",
				// is printed and left out, so the remaining entries still load.
				try{
				orderObjectVO.setAttribute(i);
				orderlist.add(orderObjectVO);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}

	}
	

}
