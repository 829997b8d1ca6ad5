/*
 * A serializable holder for three strings: a name, an action name and a time. The time is kept as
 * plain text and not parsed.
 */
package wa.android.localstorage;

import java.io.Serializable;

public class DescData implements Serializable{
	private String name;
	private String actionName;
	private String time;
	public String getActionName() {
		return actionName;
	}
	public String getName() {
		return name;
	}
	public String getTime() {
		return time;
	}
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setTime(String time) {
		this.time = time;
	}
	
	public DescData(String name, String actionName, String time) {
		this.name = name;
		this.actionName = actionName;
		this.time = time;
	}
	
	
	@Override
	public String toString() {
		return "DescData [name=" + name + ", actionName=" + actionName + ", time=" + time + "]";
	}
	/**
	 * Leaves all three fields null.
	 */
	public DescData() {
	}
	
	
	
	
	
}
