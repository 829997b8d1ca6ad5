/*
 * Holds one salary line's name and its value as shown, either read from a server map or set
 * directly.
 */
package wa.android.salary.data;

import java.io.Serializable;
import java.util.Map;

public class ItemVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String displayvalue;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayvalue() {
		return displayvalue;
	}

	public void setDisplayvalue(String displayvalue) {
		this.displayvalue = displayvalue;
	}

	/** Reads the String fields from the server map under their own names. */
	public void setAttributes(Map map) {
		// A null map leaves both fields unchanged; a missing key sets its field to null, and a
		// non-String value throws ClassCastException.
		if (map == null) {
			return;
		}
		name = (String) map.get("name");
		displayvalue = (String) map.get("displayvalue");
	}
}
