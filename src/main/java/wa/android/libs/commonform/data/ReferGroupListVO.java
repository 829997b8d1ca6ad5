/*
 * Groups ArchiveVO references by their referto value, with groups kept in the order their names
 * first appear.
 */
package wa.android.libs.commonform.data;

import java.util.ArrayList;
import java.util.List;

public class ReferGroupListVO {
	
	private List<ReferGroupVO> listgroup = new ArrayList<ReferGroupVO>();

	public void addRefer(ArchiveVO refer){
		if(refer==null||refer.getReferto()==null){
			return ;
		}
		int i;
		// The loop stops at the first group whose name equals referto and adds the reference
		// unless contains already finds it; if no group matches, i ends equal to the size, and a
		// new group is created holding just this reference.
		for(i=0;i<listgroup.size();i++){
			ReferGroupVO group=listgroup.get(i);
			if(refer.getReferto().equals(group.getGroupname())){
				if(!group.getReferlist().contains(refer)){
					group.getReferlist().add(refer);
				}					
				break;
			}
		}
		if(i==listgroup.size()){
			ReferGroupVO group=new ReferGroupVO();
			group.setGroupname(refer.getReferto());
			group.getReferlist().add(refer);
			listgroup.add(group);
		}
	}
	
	public List<ReferGroupVO> getListgroup() {
		return listgroup;
	}

	public void setListgroup(List<ReferGroupVO> listgroup) {
		this.listgroup = listgroup;
	}

}
