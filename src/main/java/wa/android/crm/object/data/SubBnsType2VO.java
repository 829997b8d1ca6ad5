/*
 * Holds id, name, code and value strings, filled by setters, from a response map, or by
 * deserialization.
 */
package wa.android.crm.object.data;

import java.io.Serializable;
import java.util.Map;

/** A business subtype of the marketing list (also read by gson): id, name, code and value. */
public class SubBnsType2VO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String code;
	private String value;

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

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * An absent key nulls its field; a null map changes nothing. Each value must be a String for
	 * the cast to succeed.
	 */
	public void setAttributes(Map map) {
		if (map == null) {
			return;
		}
		id = (String) map.get("id");
		name = (String) map.get("name");
		code = (String) map.get("code");
		value = (String) map.get("value");
	}
}
