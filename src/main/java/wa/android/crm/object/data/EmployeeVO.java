package wa.android.crm.object.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A person related to an object: id, name, department and role type. */
public class EmployeeVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String deptname;
	private String type;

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
		if (map == null) {
			return;
		}
		id = (String) map.get("id");
		name = (String) map.get("name");
		deptname = (String) map.get("deptname");
		type = (String) map.get("type");
	}

	/** One entry per map of the list; a null list gives an empty one. */
	public static ArrayList<EmployeeVO> decode(List<?> list) {
		ArrayList<EmployeeVO> ret = new ArrayList<EmployeeVO>();
		if (list != null) {
			for (Object o : list) {
				EmployeeVO vo = new EmployeeVO();
				vo.setAttributes((Map) o);
				ret.add(vo);
			}
		}
		return ret;
	}
}
