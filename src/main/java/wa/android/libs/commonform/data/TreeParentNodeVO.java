/*
 * Reads a tree node's id, code and name from a response map; absent keys give null.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.Map;

/**
 * A parent node of a tree reference: id, code and name.
 */
public class TreeParentNodeVO extends ValueObject implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String code;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAttributes(Map map) {
		// A null map changes nothing. Values are stored through toString, so numeric ids arrive as
		// strings.
		if (map != null) {
			id = getMapStringValue(map, "id");
			code = getMapStringValue(map, "code");
			name = getMapStringValue(map, "name");
		}
	}
}
