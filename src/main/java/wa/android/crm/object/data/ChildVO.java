/*
 * Only id and name have getters and no setters, so deserialization fills them. selected is the one
 * field the app changes, to mark the picked tab.
 */
package wa.android.crm.object.data;

import java.io.Serializable;

/** A child document (tab) of a marketing campaign, read by gson: id, name and whether its tab is picked. */
public class ChildVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String childid;
	private String childname;
	private boolean selected;

	public String getChildid() {
		return childid;
	}

	public String getChildname() {
		return childname;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
