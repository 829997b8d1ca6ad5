/*
 * Turns the response map of the base-customer-type query into a list of BaseCustomTypeVO, one for
 * each map in the "basecustomtype" entry, and each entry fills itself from its own map.
 */
package wa.android.crm.customer.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BaseCustomTypeListVO {
	private List<BaseCustomTypeVO> basecustyplist;

	public List<BaseCustomTypeVO> getBasecustyplist() {
		return basecustyplist;
	}

	public void setBasecustyplist(List<BaseCustomTypeVO> basecustyplist) {
		this.basecustyplist = basecustyplist;
	}
	
	public void setAttributes(Map dataM) {
		if (dataM != null) {
			List<Map<String, Object>> custtypelist = (List<Map<String, Object>>) dataM
					.get("basecustomtype");
			// Each call replaces the previous list rather than appending to it. A null dataM
			// leaves the old list in place.
			basecustyplist = new ArrayList<BaseCustomTypeVO>();
			// If the "basecustomtype" entry is missing, this loop throws NullPointerException.
			// CustomerActionProvider.onRequested catches that as a parse failure.
			for (Map<String, Object> custtype : custtypelist) {
				BaseCustomTypeVO baseCustomTypeVO = new BaseCustomTypeVO();
				baseCustomTypeVO.setAttributes(custtype);
				basecustyplist.add(baseCustomTypeVO);
			}
		}
	}

}
