/*
 * A share target chosen for saving, an id plus its group id, which EventDetailVO.toParam sends as
 * "sharetoid" and "sharegroupid".
 */
package wa.android.crm.schedule.data;

import wa.android.libs.commonform.data.ValueObject;

public class SaveShareToVO extends ValueObject {
	private static final long serialVersionUID = 1L;
	private String sharetoid;
	private String sharetogroupid;
	public String getSharetoid() {
		return sharetoid;
	}
	public void setSharetoid(String sharetoid) {
		this.sharetoid = sharetoid;
	}
	public String getSharetogroupid() {
		return sharetogroupid;
	}
	public void setSharetogroupid(String sharetogroupid) {
		this.sharetogroupid = sharetogroupid;
	}
	

}
