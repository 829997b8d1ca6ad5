/*
 * Holds one detail-form group as plain properties; the row list stays null until set.
 */
package wa.android.crm.commonform.data;

import java.io.Serializable;
import java.util.List;

/** One group of a detail form: id, title and its rows. */
public class Group implements Serializable {

	private static final long serialVersionUID = 1L;

	private String groupid;
	private String groupname;
	private List<RowVO> row;

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public List<RowVO> getRow() {
		return row;
	}

	public void setRow(List<RowVO> row) {
		this.row = row;
	}
}
