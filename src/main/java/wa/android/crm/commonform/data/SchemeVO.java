package wa.android.crm.commonform.data;

import java.io.Serializable;
import java.util.Map;

/** A list query scheme: id and name. */
public class SchemeVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;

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

	public void setAttributes(Map map) {
		if (map == null) {
			return;
		}
		id = (String) map.get("id");
		name = (String) map.get("name");
	}
}
