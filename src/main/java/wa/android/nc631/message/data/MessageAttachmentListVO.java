/*
 * Parses an attachment response map into either a flat list of AttachmentVO or lists grouped by
 * group name. setAttributes builds the flat list from the "attachment" entries. setYYAttributes
 * expects each of those entries to carry an "attachmentgrouplist" and an "attachmentgroupname",
 * and falls back to setAttributes when an entry has no group list.
 */
package wa.android.nc631.message.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.data.ValueObject;

public class MessageAttachmentListVO extends ValueObject implements Serializable {
	private String count;
	private List<AttachmentVO> attachmentlist;
	private HashMap<String, List<AttachmentVO>>  yyattachmentlist;
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public void setAttachmentlist(List<AttachmentVO> attachmentlist) {
		this.attachmentlist = attachmentlist;
	}
	public HashMap<String, List<AttachmentVO>> getYyattachmentlist() {
		return yyattachmentlist;
	}
	public void setYyattachmentlist(
			HashMap<String, List<AttachmentVO>> yyattachmentlist) {
		this.yyattachmentlist = yyattachmentlist;
	}
	public List<AttachmentVO> getAttachmentlist() {
		return attachmentlist;
	}
	public void setAttributes(Map mapvalue) {
		if (mapvalue != null) {
			this.count = (String)mapvalue.get("count");
			// Each entry becomes one AttachmentVO through its own setAttributes; a missing
			// "attachment" key leaves the earlier list in place.
			List<Map<String,String>>  listmap =(List<Map<String,String>> )mapvalue.get("attachment");
			if (listmap != null) {
				this.attachmentlist = new ArrayList<AttachmentVO> ();
				AttachmentVO att ;
				for (Map<String,String> map:listmap) {
					att = new AttachmentVO();
					att.setAttributes(map);
					this.attachmentlist.add(att);
					
				}
			}
		}
	}
	public void setYYAttributes(Map mapvalue) {
		if (mapvalue != null) {
			this.count = (String)mapvalue.get("count");
			List<Map<String,Object>>  listmap =(List<Map<String,Object>> )mapvalue.get("attachment");
			if (listmap != null) {
				// Created before the loop, so if a later entry triggers the flat fallback this map
				// keeps the groups already parsed.
				this.yyattachmentlist = new HashMap<String, List<AttachmentVO>>();
				AttachmentVO att ;
				List<AttachmentVO> attlist;
				for (Map<String,Object> maptemp:listmap) {
					attlist = new ArrayList<AttachmentVO>();
					ArrayList<HashMap> templist = (ArrayList<HashMap>)maptemp.get("attachmentgrouplist");
					// The first entry without a group list makes the whole response be parsed
					// again as a flat list and ends this method; count is set again by that call.
					if(templist==null){
						setAttributes(mapvalue);
						return;
					}
					for (HashMap mapa:templist) {
						att = new AttachmentVO();
						att.setAttributes(mapa);
						attlist.add(att);
					}
					// A repeated group name replaces the list stored for the earlier group of that
					// name.
					this.yyattachmentlist.put((String) maptemp.get("attachmentgroupname"), attlist);
				}
			}
		}
	}
	

}
