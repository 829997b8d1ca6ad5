/*
 * Holds a person's name and time and fills them from a server map.
 */
package wa.android.crm.data;

import java.io.Serializable;
import java.util.Map;

/** A reader of a customer follow-up record and when it was read. */
public class CFUPersonVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String time;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setAttributes(Map map) {
		if (map == null) {
			return;
		}
		// A missing key sets the field to null, and a value that is not a String throws
		// ClassCastException; a null map leaves both fields as they were.
		name = (String) map.get("name");
		time = (String) map.get("time");
	}
}
