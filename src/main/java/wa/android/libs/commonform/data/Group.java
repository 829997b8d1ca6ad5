/*
 * Holds one group's id, display name and rows as bean properties; the row list is null until
 * setRow is called and is stored as given.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.List;

/**
 * A named group of detail rows.
 */
public class Group implements Serializable {
	private static final long serialVersionUID = 1L;

	private String groupid;
	private String groupname;
	private List<RowVO> row;

	public String getGroupid() { return groupid; }
	public void setGroupid(String groupid) { this.groupid = groupid; }
	public String getGroupname() { return groupname; }
	public void setGroupname(String groupname) { this.groupname = groupname; }
	public List<RowVO> getRow() { return row; }
	public void setRow(List<RowVO> row) { this.row = row; }
}
