/*
 * Holds one base customer type: its id, its name, and the ItemCollectVO form items parsed from its
 * "itemcollect" entry. It also holds an isclick selection flag that parsing never touches.
 */
package wa.android.crm.customer.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.crm.commonform.data.ItemCollectVO;

public class BaseCustomTypeVO {
	private String id;
	private String name;
	/**
	 * Starts false and only setIsclick changes it, so calling setAttributes again keeps the
	 * current selection.
	 */
	private boolean isclick=false;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<ItemCollectVO> getItemlist() {
		return itemlist;
	}
	public void setItemlist(List<ItemCollectVO> itemlist) {
		this.itemlist = itemlist;
	}
	private List<ItemCollectVO> itemlist;
	public void setAttributes(Map<String, Object> custtype){
		if(custtype!=null){
			// id and name are cast to String, so a value of any other type throws
			// ClassCastException.
			id=(String) custtype.get("id");
			name=(String) custtype.get("name");
			// This local itemlist shadows the field, and the field is rebuilt from it below. A
			// type map without "itemcollect" throws NullPointerException at the loop.
			List<Map<String, Object>> itemlist=(List<Map<String, Object>>) custtype.get("itemcollect");
			this.itemlist=new ArrayList<ItemCollectVO>();
			for (Map<String, Object> itemmap : itemlist) {
				ItemCollectVO item = new ItemCollectVO();
				item.setAttributes(itemmap);
				this.itemlist.add(item);
			}
		}
	}
	public boolean isIsclick() {
		return isclick;
	}
	public void setIsclick(boolean isclick) {
		this.isclick = isclick;
	}
	
}
