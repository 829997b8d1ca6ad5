/*
 * One named share group with its member targets, parsed from a map whose "shareto" list becomes
 * ShareToVO objects; EventDetailVO and ShareToCandidateVO build these from their "groupshareto"
 * lists.
 */
package wa.android.crm.schedule.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.data.ValueObject;

public class GroupShareToVO extends ValueObject{
	private static final long serialVersionUID = 1L;
	private String sharegroupname;
	private String sharegroupid;
	private List<ShareToVO> sharelist;
	/**
	 * A null map leaves all three fields null; otherwise sharelist is rebuilt from scratch, so
	 * repeated calls do not accumulate targets. The loop needs a "shareto" list to be present.
	 */
	public void setAttributes(Map<String, Object> groupitem) {
		if(groupitem !=null){
			sharegroupname=(String)groupitem.get("sharegroupname");
			sharegroupid=(String)groupitem.get("sharegroupid");
			sharelist=new ArrayList<ShareToVO>();
			List<Map<String,Object>> shareitemlist=(List)groupitem.get("shareto");
			for(Map<String,Object> shareitem : shareitemlist){
				ShareToVO shareToVO=new ShareToVO();
				shareToVO.setAttributes(shareitem);
				sharelist.add(shareToVO);
			}
				
		}
	}
	public String getSharegroupname() {
		return sharegroupname;
	}
	public void setSharegroupname(String sharegroupname) {
		this.sharegroupname = sharegroupname;
	}
	public String getSharegroupid() {
		return sharegroupid;
	}
	public void setSharegroupid(String sharegroupid) {
		this.sharegroupid = sharegroupid;
	}
	public List<ShareToVO> getSharelist() {
		return sharelist;
	}
	public void setSharelist(List<ShareToVO> sharelist) {
		this.sharelist = sharelist;
	}
	
}
