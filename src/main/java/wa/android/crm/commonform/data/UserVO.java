/*
 * Holds one user for the owner picker, parsed from a reply map, with a tick flag that the picker
 * sets.
 */
package wa.android.crm.commonform.data;

import java.io.Serializable;
import java.util.Map;

/** A user of the owner picker: id, name, department and whether it is ticked. */
public class UserVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String department;
	private boolean isSelected = false;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDepartment() {
		return department;
	}

	public boolean getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	/**
	 * Only id, name and department are read, so parsing again keeps a user's tick; a null map
	 * changes nothing.
	 */
	public void setAttributes(Map map) {
		if (map == null) {
			return;
		}
		id = (String) map.get("id");
		name = (String) map.get("name");
		department = (String) map.get("department");
	}
}
