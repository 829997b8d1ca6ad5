package wa.android.libs.commonform.data;

import java.util.Map;

/**
 * Computed field result: display value, real value and position.
 */
public class ComputeVO {
	private String key;
	private String value;//显示值
	private String position;
	private String realvalue;//real值
	
	/**
	 * @return the key
	 */
	public String getKey() {
		return key;
	}

	/**
	 * @param key the key to set
	 */
	public void setKey(String key) {
		this.key = key;
	}
	
	public String getValue() {
		return value;
	}

	/**
	 * @param value the value to set
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * @return the position
	 */
	public String getPosition() {
		return position;
	}

	/**
	 * @param position the position to set
	 */
	public void setPosition(String position) {
		this.position = position;
	}
	
	/**
	 * Missing keys become "" rather than null, so getters never return null after this. A
	 * non-String value throws ClassCastException, and a null map throws.
	 */
	public void setAttributes(Map mapunit)
	{
			key = (String)(mapunit.get("key")==null ? "" :mapunit.get("key"));
			value = (String)(mapunit.get("value")==null ? "" : mapunit.get("value"));
			position = (String)(mapunit.get("position")==null ? "" :mapunit.get("position"));
			realvalue = (String )(mapunit.get("realvalue")==null ? "" : mapunit.get("realvalue"));
	}

	/**
	 * @return the realvalue
	 */
	public String getRealvalue() {
		return realvalue;
	}

	/**
	 * @param realvalue the realvalue to set
	 */
	public void setRealvalue(String realvalue) {
		this.realvalue = realvalue;
	}
}
