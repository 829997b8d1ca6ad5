package wa.android.crm.opportunity.data;

import java.io.Serializable;
import java.util.Map;

/** A success type offered when an opportunity is won: id and name. */
public class SuccessTypeVO implements Serializable {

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
