/*
 * Serializable record of one task. Every field, including date, priority and the reminder flag, is
 * held as an unparsed string, and V63TaskListVO collects these records under a group name. The
 * accessors store and return values unchanged, and every field is null until it is set.
 */
package wa.android.v63task.data;

import java.io.Serializable;

public class V63TaskVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String date;
	private String priority;
	private String isreminder;
	private String servicecode;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getIsreminder() {
		return isreminder;
	}

	public void setIsreminder(String isreminder) {
		this.isreminder = isreminder;
	}

	public String getServicecode() {
		return servicecode;
	}

	public void setServicecode(String servicecode) {
		this.servicecode = servicecode;
	}
}
