/*
 * Keeps a copy of the server map's entries. setAttributes drops all earlier entries, a null map
 * leaves the object empty, and get returns null for an unknown key.
 */
package wa.android.uniteentrance.data;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One entry of an app's "appiteminfo" list, as the server sent it.
 */
public class AppItemInfoVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Every value must be Serializable, or serializing this object fails.
	 */
	private final HashMap<String, Object> attributes = new HashMap<String, Object>();

	public void setAttributes(Map<String, Object> map) {
		attributes.clear();
		if (map != null) {
			attributes.putAll(map);
		}
	}

	public Object get(String key) {
		return attributes.get(key);
	}
}
