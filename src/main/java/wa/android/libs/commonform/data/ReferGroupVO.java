/*
 * Pairs a group name with a list that starts empty and has no setter, so entries are added to the
 * list that getReferlist returns.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The chosen references of one refer-to kind (groupname), in the order they were added.
 */
public class ReferGroupVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String groupname;
	private List<ArchiveVO> referlist = new ArrayList<ArchiveVO>();

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public List<ArchiveVO> getReferlist() {
		return referlist;
	}
}
