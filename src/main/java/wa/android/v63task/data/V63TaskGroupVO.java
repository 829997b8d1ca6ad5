/*
 * Serializable group of tasks under one name, each task a string map. Two helpers read one value
 * by position and key, or count the tasks, without the caller touching the list.
 */
package wa.android.v63task.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One group of the task list: its name and its tasks, each task a map of its values
 * (taskId, title, date, priority, isreminder, servicecode).
 */
public class V63TaskGroupVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String groupName;
	/**
	 * Starts as an empty list, so size() is 0 before setItems is called.
	 */
	private List<Map<String, String>> items = new ArrayList<Map<String, String>>();

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public List<Map<String, String>> getItems() {
		return items;
	}

	public void setItems(List<Map<String, String>> items) {
		this.items = items;
	}

	/** The value under key of the task at position, or null when that task has none. */
	public String getItemValue(int position, String key) {
		// A position outside 0..size()-1 throws IndexOutOfBoundsException. A key the task's map
		// lacks gives null.
		return items.get(position).get(key);
	}

	/** The number of tasks in the group. */
	public int size() {
		return items.size();
	}
}
