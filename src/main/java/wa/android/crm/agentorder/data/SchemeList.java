/*
 * Builds a list of SchemeVO objects from the "scheme" entries of a map.
 */
package wa.android.crm.agentorder.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SchemeList {
	private List<SchemeVO> schemeList;

	public List<SchemeVO> getSchemeList() {
		return schemeList;
	}

	public void setSchemeList(List<SchemeVO> schemeList) {
		this.schemeList = schemeList;
	}
	
	public void setAttributes(Map mapvalue){
		// Reset at the start of every call, so a null map or missing "scheme" leaves an empty list
		// instead of null or old entries.
		schemeList = new ArrayList<SchemeVO>();
		if(mapvalue != null){
			List<Map<String,Object>> majorlist =  (List<Map<String, Object>>) (mapvalue.get("scheme"));
			if (majorlist != null) {
				for (Map<String,Object> map : majorlist) {
					SchemeVO schemeVO = new SchemeVO();
					schemeVO.setAttributes(map);
					schemeList.add(schemeVO);
				}
			}
		}
	}

}
