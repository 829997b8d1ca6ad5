/*
 * Builds a list of SchemeVO from the "scheme" entry of a parsed map, filling each element through
 * SchemeVO.setAttributes.
 */
package wa.android.libs.commonform.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 切换方案容器
 */
public class SchemeList {

	public void setAttributes(Map mapvalue) {

		// The list is reset before the null check, so a null map or a missing "scheme" leaves an
		// empty list rather than null.
		schemeList = new ArrayList<SchemeVO>();
		
		if(mapvalue==null)return;
		
		List<Map<String, Object>> majorlist = (List<Map<String, Object>>)mapvalue.get("scheme");
	
		if(majorlist!=null)
			for(Map<String, Object> map : majorlist){
				SchemeVO schemeVO = new SchemeVO();
				schemeVO.setAttributes(map);
				schemeList.add(schemeVO);
			}
	}

	private List<SchemeVO> schemeList;

	public List<SchemeVO> getSchemeList() {
		return schemeList;
	}

	public void setSchemeList(List<SchemeVO> schemeList) {
		this.schemeList = schemeList;
	}
	
	
}
