/*
 * Holds the list of work-submit records read from a response map, where each entry under
 * "worksubmit" becomes a WorkSubmitVO filled by its own setAttributes.
 */
package wa.android.crm.commonform.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FormListDataVO {

	private List<WorkSubmitVO> billlist;

	public void setBilllist(List<WorkSubmitVO> billlist) {
		this.billlist = billlist;
	}

	public List<WorkSubmitVO> getBilllist() {
		return billlist;
	}
	/**
	 * A fresh list replaces the old one only when "worksubmit" is present. Otherwise, and for a
	 * null map, the previous list stays.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void setAttributes(Map mapvalue) {
		if(mapvalue!=null){
			List<Map<String,Object>> billlist = (List<Map<String,Object>>) mapvalue.get("worksubmit");
			if(billlist != null){
				this.billlist = new ArrayList<WorkSubmitVO>();
				for (Map<String, Object> map : billlist) {
					WorkSubmitVO worksubmit = new WorkSubmitVO();
					worksubmit.setAttributes(map);
					this.billlist.add(worksubmit);
				}
			}
		}
		
	}
	
	
}
