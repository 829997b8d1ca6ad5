/*
 * Holds one computed field entry as key, displayed value, position and real value, all filled as
 * strings from a response map.
 */
package wa.android.crm.commonform.data;

import java.util.Map;

public class ComputeVO {
	private String key;
    private String value;
    private String position;
    private String realvalue;
    
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}

	
	
	/**
	 * A missing or null entry becomes "" instead of null, so the getters never return null after
	 * this call. For example, a map with only key "a" gives value, position and realvalue as "".
	 * Non-string entries fail the cast.
	 */
	@SuppressWarnings("rawtypes")
	public void setAttributes(Map mapunit) {
		this.key=mapunit.get("key")==null?"":(String)mapunit.get("key");
		this.value=mapunit.get("value")==null?"":(String)mapunit.get("value");
		this.position=mapunit.get("position")==null?"":(String)mapunit.get("position");
		this.realvalue=mapunit.get("realvalue")==null?"":(String)mapunit.get("realvalue");
	}
	public String getRealvalue() {
		return realvalue;
	}
	public void setRealvalue(String realvalue) {
		this.realvalue = realvalue;
	}

	

}
