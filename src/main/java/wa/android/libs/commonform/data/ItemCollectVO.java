/*
 * Reads a key and value pair from a response map; both stay null when the map lacks them, and a
 * null map changes nothing.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.Map;

/**
 * One key and value that a saved form returns.
 */
public class ItemCollectVO extends ValueObject implements Serializable {
	private static final long serialVersionUID = 1L;

	private String key;
	private String value;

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

	public void setAttributes(Map map) {
		if (map != null) {
			// Values are turned into text, so a number arrives as its string form.
			key = getMapStringValue(map, "key");
			value = getMapStringValue(map, "value");
		}
	}
}
