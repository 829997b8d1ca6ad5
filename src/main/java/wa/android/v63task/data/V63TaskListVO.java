/*
 * Serializable holder of a group name and that group's V63TaskVO tasks. The list is null until
 * setTasklist is called, and the accessors do no copying or checks.
 */
package wa.android.v63task.data;

import java.io.Serializable;
import java.util.List;

public class V63TaskListVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String groupname;
	private List<V63TaskVO> tasklist;

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public List<V63TaskVO> getTasklist() {
		return tasklist;
	}

	public void setTasklist(List<V63TaskVO> tasklist) {
		this.tasklist = tasklist;
	}

}
