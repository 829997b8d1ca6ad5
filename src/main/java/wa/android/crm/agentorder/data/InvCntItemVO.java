package wa.android.crm.agentorder.data;

import java.io.Serializable;
import java.util.Map;

/** A key/value line of the inventory or credit reply. */
public class InvCntItemVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setAttributes(Map map) {
		if (map == null) {
			return;
		}
		key = (String) map.get("key");
		value = (String) map.get("value");
	}
}
