package wa.android.libs.commonform.data;

import java.util.Map;

/**
 * Base of the value objects that are filled from the server's response maps.
 */
public class ValueObject {

	/**
	 * Reads the attributes of this object from a response map. Subclasses that are read from the
	 * server override it; the base reads nothing.
	 */
	public void setAttributes(Map map) {
	}

	/**
	 * The value under key as text: null when the map or the value is missing.
	 */
	public String getMapStringValue(Map map, String key) {
		if (map == null) {
			return null;
		}
		Object value = map.get(key);
		return value == null ? null : value.toString();
	}
}
