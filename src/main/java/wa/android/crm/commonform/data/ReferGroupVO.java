/*
 * Groups the refer values of one target under its name. It is not Serializable, so it cannot go
 * into an intent extra.
 */
package wa.android.crm.commonform.data;

import java.util.ArrayList;
import java.util.List;

import wa.android.libs.commonform.data.ArchiveVO;

/** The refers of one target (groupname = referto), as grouped by ReferGroupListVO. */
public class ReferGroupVO {

	private String groupname;
	/**
	 * Has no setter. Callers fill it through getReferlist(), and it starts empty.
	 */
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
