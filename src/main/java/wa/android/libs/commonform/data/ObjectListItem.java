/*
 * Reads key, value and name from a response map and marks every item read this way with flag true.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.Map;

/**
 * One item (key, value, name, flag) of an object list row.
 */
public class ObjectListItem extends ValueObject implements Serializable {
	private static final long serialVersionUID = 1L;

	private String key;
	private String value;
	private String name;
	private boolean flag;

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** Whether the item is still to be shown (set by the list that shows it). */
	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public void setAttributes(Map map) {
		if (map != null) {
			key = getMapStringValue(map, "key");
			value = getMapStringValue(map, "value");
			name = getMapStringValue(map, "name");
			// Items read from a map start with flag true. Items built with the no-argument
			// constructor, or given a null map, keep false until setFlag is called.
			flag = true;
		}
	}
}
