/*
 * One share target inside a GroupShareToVO: id and name come from the map in setAttributes, while
 * isselected is caller-set selection state starting at false.
 */
package wa.android.crm.schedule.data;

import java.util.Map;

public class ShareToVO {
	private String sharetoid;
	private String sharetoname;
	private boolean isselected=false;
	
	/**
	 * Expects a non-null map, as get is called on it directly.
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
	
}
