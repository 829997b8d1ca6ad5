/*
 * Gives its subclasses one helper that turns a map entry into text.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.Map;

/**
 * Base of the value objects that are filled from the server's response maps. Each subclass reads
 * its own attributes, from a map typed as it needs, so the base declares no reader; the objects
 * travel in intent extras, so they are serializable.
 */
public class ValueObject implements Serializable {

	/**
	 * The value under key as text: null when the map or the value is missing.
	 */
	public String getMapStringValue(Map map, String key) {
		if (map == null) {
			return null;
		}
		Object value = map.get(key);
		// Calls toString on any non-null value, so an Integer 5 becomes "5" and a nested map
		// becomes its string form.
		return value == null ? null : value.toString();
	}
}
