/*
 * Holds one formula item as three strings (item key, position and value), filled from a map by
 * setAttributes.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.Map;

public class FomulaItem implements Serializable{
	
	private String itemkey;             //item编码
	private String position;           //位置
	private String itemvalue;           //value值
	
	public String getItemkey() {
		return itemkey;
	}
	public void setItemkey(String itemkey) {
		this.itemkey = itemkey;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public String getItemvalue() {
		return itemvalue;
	}
	public void setItemvalue(String itemvalue) {
		this.itemvalue = itemvalue;
	}
	/**
	 * Each field is overwritten, so a missing key sets it to null. A null map throws
	 * NullPointerException, and a non-string value throws ClassCastException.
	 */
	public void setAttributes(Map<String, Object> map) {
		this.itemkey = (String)map.get("itemkey");
		this.position = (String)map.get("position");
		this.itemvalue = (String)map.get("itemvalue");
		
	}

}
