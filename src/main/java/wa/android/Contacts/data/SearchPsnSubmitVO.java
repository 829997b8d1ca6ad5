/*
 * Plain bean that gathers content, a list of GpsInfoVO, usrid, currtime, psnid and sendtype, with
 * only getters and setters and no checks. Every field stays null until set, and currtime is a
 * String whose format is whatever the caller puts in.
 */
package wa.android.Contacts.data;

import java.util.List;

import wa.android.libs.commonform.data.GpsInfoVO;

public class SearchPsnSubmitVO {
	
	private String content;
	private List<GpsInfoVO> gpsInfoVOs;
	private String usrid;
	private String currtime;
	private String psnid;
	private String sendtype;
	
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
