/*
 * Holds the id, name and type of one list action, filled by setters or from a map.
 */
package wa.android.crm.object.data;

import java.io.Serializable;
import java.util.Map;

/** An action offered by an object list (type "add" shows the add button); also read by gson. */
public class ListActionVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * An absent key sets its field to null; a null map leaves all fields untouched.
	 */
	public void setAttributes(Map map) {
		if (map == null) {
			return;
		}
		id = (String) map.get("id");
		name = (String) map.get("name");
		type = (String) map.get("type");
	}
}
