package wa.android.crm.commonform.data;

import java.io.Serializable;
import java.util.Map;

/** One address level entry (country, province, city, region...): id, code, name. */
public class AddressVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String code;
	private String name;
	private String sortLetters;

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

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public void setAttributes(Map map) {
		if (map != null) {
			id = (String) map.get("id");
			code = (String) map.get("code");
			name = (String) map.get("name");
			sortLetters = (String) map.get("sortletters");
		}
	}
}
