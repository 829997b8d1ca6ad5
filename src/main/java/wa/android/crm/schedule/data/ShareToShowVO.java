/*
 * One share target as displayed, with a selection flag starting at false; setAttributes reads only
 * "sharetoid" and "sharetoname", so sharegroupid comes only through its setter.
 */
package wa.android.crm.schedule.data;

import java.util.Map;

public class ShareToShowVO {
	private String sharetoid;
	private String sharegroupid;
	private String sharetoname;
	private boolean isselected=false;
	
	/**
	 * The map must be non-null, since get is called on it directly.
	 */
	public void setAttributes(Map<String,Object> shareitem){
		sharetoid=(String)shareitem.get("sharetoid");
		sharetoname=(String)shareitem.get("sharetoname");
	}
	public String getSharetoid() {
		return sharetoid;
	}
	public void setSharetoid(String sharetoid) {
		this.sharetoid = sharetoid;
	}
	public String getSharetoname() {
		return sharetoname;
	}
	public void setSharetoname(String sharetoname) {
		this.sharetoname = sharetoname;
	}
	public boolean isIsselected() {
		return isselected;
	}
	public void setIsselected(boolean isselected) {
		this.isselected = isselected;
	}
	public String getSharegroupid() {
		return sharegroupid;
	}
	public void setSharegroupid(String sharegroupid) {
		this.sharegroupid = sharegroupid;
	}
	

}
