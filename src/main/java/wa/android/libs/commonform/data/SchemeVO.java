/*
 * Reads a query scheme's id, name and default marker from a response map.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.Map;

/**
 * A query scheme of an object list: id and name.
 */
public class SchemeVO extends ValueObject implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String isdefault;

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

	public String getIsdefault() {
		return isdefault;
	}

	public void setAttributes(Map map) {
		if (map != null) {
			id = getMapStringValue(map, "id");
			name = getMapStringValue(map, "name");
			// isdefault keeps the server's text and has no setter; nothing here turns it into a
			// boolean.
			isdefault = getMapStringValue(map, "isdefault");
		}
	}
}
