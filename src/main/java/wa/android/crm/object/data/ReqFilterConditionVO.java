/*
 * Holds one condition to send: which item, which filter type, and the chosen values.
 */
package wa.android.crm.object.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One filter condition as sent with a list request: item key, filter type and its values. */
public class ReqFilterConditionVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String itemkey;
	private String type;
	/**
	 * Starts empty, so getValue returns null only after setValue(null). The getter hands out the
	 * live list, so callers may add values through it.
	 */
	private List<String> value = new ArrayList<String>();

	public String getItemkey() {
		return itemkey;
	}

	public void setItemkey(String itemkey) {
		this.itemkey = itemkey;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<String> getValue() {
		return value;
	}

	public void setValue(List<String> value) {
		this.value = value;
	}
}
