/*
 * Wraps the AppInfoVO entries parsed from a response map's "appinfo" list, one entry for each map.
 */
package wa.android.uniteentrance.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppItemListVO implements Serializable{
	private static final long serialVersionUID = 1L;
	private List<AppInfoVO> appItemList;

	public List<AppInfoVO> getAppItemList() {
		return appItemList;
	}

	public void setAppItemList(List<AppInfoVO> appItemList) {
		this.appItemList = appItemList;
	}
	
	public void setAttributes(Map dataM) {
		// The list is reset first, so a null map or a missing "appinfo" key yields an empty list
		// instead of null.
		appItemList = new ArrayList<AppInfoVO>();
		if(dataM != null){
			List<Map<String, Object>> majorlist = (List<Map<String,Object>>)dataM.get("appinfo");
			if (majorlist != null) {
				AppInfoVO appItemVO; 
				for (Map<String, Object> map : majorlist) {
					appItemVO = new AppInfoVO();
					appItemVO.setAttributes(map);
					appItemList.add(appItemVO);
				}
			}
		}
	}
	
}
