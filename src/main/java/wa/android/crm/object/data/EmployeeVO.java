/*
 * Extends OrderBnsTypeVO with a department name and a role type, read from the same response map
 * as the parent's fields.
 */
package wa.android.crm.object.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.crm.agentorder.data.OrderBnsTypeVO;

/** A person related to an object: id, name, department and role type. */
public class EmployeeVO extends OrderBnsTypeVO {

	private static final long serialVersionUID = 1L;

	private String deptname;
	private String type;

	public String getDeptname() {
		return deptname;
	}

	public void setDeptname(String deptname) {
		this.deptname = deptname;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setAttributes(Map map) {
		// The parent reads its own keys first. The null check below guards only the two keys this
		// class adds.
		super.setAttributes(map);
		if (map == null) {
			return;
		}
		deptname = (String) map.get("deptname");
		type = (String) map.get("type");
	}

	/** One entry per map of the list; a null list gives an empty one. */
	public static ArrayList<EmployeeVO> decode(List<?> list) {
		return decode(list, EmployeeVO.class);
	}
}
