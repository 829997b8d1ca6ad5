/*
 * One selectable filter value, copied from a response map.
 */
package wa.android.crm.object.data;

import java.io.Serializable;
import java.util.Map;

/** One value of a list filter condition: its id, shown value and whether it is ticked. */
public class FilterDataVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String value;
	private boolean selected;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Only id and value come from the map. selected keeps its current value, so a fresh object
	 * starts unticked.
	 */
	public void setAttributes(Map map) {
		if (map == null) {
			return;
		}
		id = (String) map.get("id");
		value = (String) map.get("value");
	}
}
