/*
 * Holds a field's id and shown text, filled from a server map by setAttribute.
 */
package wa.android.crm.agentorder.data;

import java.io.Serializable;
import java.util.Map;

/** One shown field of an order in the order list (key "value"). */
public class ItemVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String value;

	public String getId() {
		return id;
	}

	public String getValue() {
		return value;
	}

	public void setAttribute(Map map) {
		// A null map leaves both fields as they were; otherwise a key missing from the map sets
		// its field to null.
		if (map == null) {
			return;
		}
		id = (String) map.get("id");
		value = (String) map.get("value");
	}
}
