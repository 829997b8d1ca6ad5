/*
 * Holds the id, name and code of one subtype, set by setters or from a response map.
 */
package wa.android.crm.object.data;

import java.io.Serializable;
import java.util.Map;

/** A business subtype that can be picked before adding an object: id, name and code. */
public class SubBnsTypeVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String code;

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

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * An absent key nulls its field, and a null map leaves the object as it was.
	 */
	public void setAttributes(Map map) {
		if (map == null) {
			return;
		}
		id = (String) map.get("id");
		name = (String) map.get("name");
		code = (String) map.get("code");
	}
}
