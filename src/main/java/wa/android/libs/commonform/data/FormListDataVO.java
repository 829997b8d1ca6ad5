/*
 * Reads a list of work submissions from the "worksubmit" entry of a map, building each
 * WorkSubmitVO through its own setAttributes.
 */
package wa.android.libs.commonform.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FormListDataVO{
	
	private List<WorkSubmitVO> billlist;


	public void setBilllist(List<WorkSubmitVO> billlist) {
		this.billlist = billlist;
	}


	public List<WorkSubmitVO> getBilllist() {
		return billlist;
	}



	/**
	 * A null map or a missing entry keeps billlist as it was; otherwise billlist is replaced by a
	 * new list in source order.
	 */
	public void setAttributes(Map mapvalue) {
		if(mapvalue != null) {
			List<Map<String, Object>> billlist = (List<Map<String, Object>>) mapvalue.get("worksubmit");
			if (billlist != null) {
				this.billlist = new ArrayList<WorkSubmitVO>();
				WorkSubmitVO worksubmit;
				for(Map<String, Object> map : billlist){
					worksubmit = new WorkSubmitVO();
					worksubmit.setAttributes(map);
					this.billlist.add(worksubmit);
				}
			}
		}
	}
	
	
}
