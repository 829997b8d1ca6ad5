/*
 * Represents one order item with an id, a name and a list of ItemVO children parsed from the map's
 * "item" entries; the strings come through the inherited getMapStringValue.
 */
package wa.android.crm.agentorder.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.data.ValueObject;

public class OrderItem extends ValueObject{

	private static final String TAG="OrderItem";

	private String id = null;
	private String name = null;
	private List<ItemVO> itemlist = null;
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
	public List<ItemVO> getItemlist() {
		return itemlist;
	}
	public void setItemlist(List<ItemVO> itemlist) {
		this.itemlist = itemlist;
	}
	@SuppressWarnings("unchecked")
	public void setAttribute(Map mapvalue){
		this.id =getMapStringValue(mapvalue,"id");
		this.name = getMapStringValue(mapvalue,"name");
		// The "item" list must be present: a null list throws NullPointerException in the loop,
		// which OrderListVO catches so the whole enclosing order object is skipped.
		List<HashMap> mapitemlist =  (List<HashMap>)mapvalue.get("item");
		// Each call replaces itemlist with a new list, so children from an earlier call are
		// dropped.
		itemlist = new  ArrayList<ItemVO>();
		for(HashMap i : mapitemlist){
			ItemVO tmp = new ItemVO();
			tmp.setAttribute(i);
			itemlist.add(tmp);
		}
	}


}
