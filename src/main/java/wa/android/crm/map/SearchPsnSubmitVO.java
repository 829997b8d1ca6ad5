/*
 * Plain data holder for a submission about a person: user, person and send-type ids, a time
 * string, free-text content and a list of GpsInfoVO points. Every setter stores the reference it
 * is given, with no checks.
 */
package wa.android.crm.map;

import java.util.List;

import wa.android.libs.commonform.data.GpsInfoVO;

public class SearchPsnSubmitVO {

	private String usrid;
	private String currtime;
	private String psnid;
	private String sendtype;
	private List<GpsInfoVO> gpsInfoVOs;
	private String content;
	
	public List<GpsInfoVO> getGpsInfoVOs() {
		return gpsInfoVOs;
	}
	
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
	public void setGpsInfoVOs(List<GpsInfoVO> gpsInfoVOs) {
		this.gpsInfoVOs = gpsInfoVOs;
	}
	
	public String getUsrid() {
		return usrid;
	}
	public void setUsrid(String usrid) {
		this.usrid = usrid;
	}
	public String getCurrtime() {
		return currtime;
	}
	public void setCurrtime(String currtime) {
		this.currtime = currtime;
	}
	public String getPsnid() {
		return psnid;
	}
	public void setPsnid(String psnid) {
		this.psnid = psnid;
	}
	public String getSendtype() {
		return sendtype;
	}
	public void setSendtype(String sendtype) {
		this.sendtype = sendtype;
	}
}
