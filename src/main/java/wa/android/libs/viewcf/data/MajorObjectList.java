/*
 * Turns the parsed majorobject list of maps into MajorObjectVO rows, each filled by its own
 * setAttributes.
 */
package wa.android.libs.viewcf.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The main objects of a list result ("majorobject" under "majorlist").
 */
public class MajorObjectList {

	/**
	 * Stays null until setAttributes finds a list, so callers must check for null as well as for
	 * an empty list.
	 */
	private List<MajorObjectVO> majorObjectVOList;

	public List<MajorObjectVO> getMajorObjectVOList() {
		return majorObjectVOList;
	}

	@SuppressWarnings("unchecked")
	public void setAttributes(Map mapvalue) {
		if (mapvalue != null) {
			// Unchecked cast: every element must be a map, or the loop throws ClassCastException.
			List<Map<String, Object>> majorlist = (List<Map<String, Object>>) mapvalue.get("majorobject");
			if (majorlist != null) {
				majorObjectVOList = new ArrayList<MajorObjectVO>();
				for (Map<String, Object> map : majorlist) {
					MajorObjectVO majorObjectVO = new MajorObjectVO();
					majorObjectVO.setAttributes(map);
					majorObjectVOList.add(majorObjectVO);
				}
			}
		}
	}
}
