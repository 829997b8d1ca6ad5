/*
 * Pairs an id with its display text, read from a parsed map by setAttributes; ExceptionClosedVO
 * builds its default and selectable value lists from these.
 */
package wa.android.yonyoucrm.vo;

import java.io.Serializable;
import java.util.Map;

public class ItemVO implements Serializable{
	private String id;
	private String displayvalue;
	
	public String getDisplayvalue() {
		return displayvalue;
	}
	public void setDisplayvalue(String displayvalue) {
		this.displayvalue = displayvalue;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	/**
	 * Missing keys set null, and a null map throws NullPointerException.
	 */
	public void setAttributes(Map map){
		this.setId((String)map.get("id"));
		this.setDisplayvalue((String)map.get("displayvalue"));
	}
}
