/*
 * Holds the detail of one sign record: a date, GPS entries, attachments and param items, built
 * from a decoded map whose keys are date, gpsinfo, paramitemlist and filelist. The map constructor
 * fills each field through its setter. GPS entries and param items are decoded by static helpers
 * of the commonform library, while attachments are built here one map at a time. A field whose
 * source is absent or empty stays null.
 */
package wa.android.yonyoucrm.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.data.AttachmentDetailVO;
import wa.android.libs.commonform.data.ParamItem;

public class VisitorSignDetailVO implements Serializable{

	private String date = null;
	private List<wa.android.libs.commonform.data.GpsInfoVO> gpsinfo = null;
	private List<AttachmentDetailVO> filelist = null;
	private List<ParamItem> paramitemlist = null;
	
	public VisitorSignDetailVO(){
		
	}
	
	@SuppressWarnings("unchecked")
	public VisitorSignDetailVO(Map<?, ?> map){
		this.setDate((String)map.get("date"));
		this.setGpsinfo(wa.android.libs.commonform.data.GpsInfoVO.decodeList((List<Map<String, String>>)map.get("gpsinfo")));		
		List<Map<String, String>> plist = (List<Map<String, String>>)map.get("paramitemlist");
		// An absent or empty param list leaves paramitemlist null rather than an empty list, so
		// readers must null-check it.
		if(plist != null && plist.size() > 0){
			this.setParamitemlist(ParamItem.decode(plist));
		}
		List<Map<String, String>> tempslist= null;
		// The assignment inside the condition fetches the list once. filelist is created only when
		// at least one attachment map exists.
		if((tempslist = (List<Map<String, String>>)map.get("filelist")) != null && tempslist.size() > 0){
			this.setFilelist(new ArrayList<AttachmentDetailVO>());
			Map<String, String> adtmap;
			AttachmentDetailVO advo;
			for(Iterator<Map<String, String>> iter = tempslist.iterator(); iter.hasNext(); ){
				advo = new AttachmentDetailVO();
				adtmap = iter.next();
				advo.setAttachname(adtmap.get("attachname"));
				advo.setId(adtmap.get("id"));
				// The url value is trimmed and stored as the downloaded field. A missing url or
				// detailurl key makes trim throw a NullPointerException.
				advo.setDownloaded((adtmap.get("url")).trim());
				advo.setDetailurl((adtmap.get("detailurl")).trim());
				this.getFilelist().add(advo);
			}
		}
	}
	
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public List<wa.android.libs.commonform.data.GpsInfoVO> getGpsinfo() {
		return gpsinfo;
	}
	public void setGpsinfo(List<wa.android.libs.commonform.data.GpsInfoVO> gpsinfo) {
		this.gpsinfo = gpsinfo;
	}
	public List<AttachmentDetailVO> getFilelist() {
		return filelist;
	}
	public void setFilelist(List<AttachmentDetailVO> filelist) {
		this.filelist = filelist;
	}
	public List<ParamItem> getParamitemlist() {
		return paramitemlist;
	}
	public void setParamitemlist(List<ParamItem> paramitemlist) {
		this.paramitemlist = paramitemlist;
	}
	
}
