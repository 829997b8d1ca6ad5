/*
 * The share groups offered for picking, together with a "realnums" string, parsed from a map whose
 * "groupshareto" entries become GroupShareToVO objects.
 */
package wa.android.crm.schedule.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShareToCandidateVO {
	private String realnums = "";
	private List<GroupShareToVO> grouplist;
	public String getRealnums() {
		return realnums;
	}
	public void setRealnums(String realnums) {
		this.realnums = realnums;
	}
	public List<GroupShareToVO> getGrouplist() {
		return grouplist;
	}
	public void setGrouplist(List<GroupShareToVO> grouplist) {
		this.grouplist = grouplist;
	}
	@SuppressWarnings("unchecked")
	public void setAttributes(Map<String,Object> map) {
		if (map != null) {
			realnums =  (String)(map.get("realnums"));
			grouplist=new ArrayList<GroupShareToVO>();
			List<Map<String,Object>> shareitemlist=(List)map.get("groupshareto");
			for(Map<String,Object> groupshareitem : shareitemlist){
				GroupShareToVO groupShareToVO=new GroupShareToVO();
				groupShareToVO.setAttributes(groupshareitem);
				grouplist.add(groupShareToVO);
			}
		}
	}
	
	
	
}
