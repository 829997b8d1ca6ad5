package wa.android.crm.commonform.data;

import java.util.ArrayList;
import java.util.List;

import wa.android.libs.commonform.data.ArchiveVO;

/**
 * 所有相关单据
 * 
 */
public class ReferGroupListVO {
	private List<ReferGroupVO> listgroup = new ArrayList<ReferGroupVO>();

	/**
	 * Groups refers by their referto value. A refer with a null referto is ignored.
	 */
	public void addRefer(ArchiveVO refer) {
		if (refer != null && refer.getReferto() != null) {
			int i = 0;
			for (i = 0; i < listgroup.size(); i++) {
				ReferGroupVO group = listgroup.get(i);
				if (refer.getReferto().equals(group.getGroupname())) {
					if (group.getReferlist() != null) {
						// A refer already in the matching group is not added again.
						if(!(group.getReferlist().contains(refer))){
							group.getReferlist().add(refer);
						}
						break;
					}
				}
			}
			// Reached only when no break happened, meaning no group matched the refer.
			// getReferlist is assumed to be non-null on a new group.
			if (i == listgroup.size()) {
				ReferGroupVO group = new ReferGroupVO();
				group.setGroupname(refer.getReferto());
				group.getReferlist().add(refer);
				listgroup.add(group);
			}
		}
	}

	public List<ReferGroupVO> getListgroup() {
		return listgroup;
	}

	public void setListgroup(List<ReferGroupVO> listgroup) {
		this.listgroup = listgroup;
	}
}
