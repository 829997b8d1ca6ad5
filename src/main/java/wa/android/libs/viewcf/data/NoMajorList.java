/*
 * Builds NoMajorVO rows from the parsed nomajor list in the same way MajorObjectList builds its
 * rows.
 */
package wa.android.libs.viewcf.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The rows of a child list result ("nomajor" under "partslist").
 */
public class NoMajorList {

	/**
	 * Stays null when the map is null or has no nomajor list; a found list, even an empty one,
	 * replaces it.
	 */
	private List<NoMajorVO> noMajorList;

	public List<NoMajorVO> getNoMajorList() {
		return noMajorList;
	}

	@SuppressWarnings("unchecked")
	public void setAttributes(Map dataM) {
		if (dataM != null) {
			List<Map<String, Object>> majorlist = (List<Map<String, Object>>) dataM.get("nomajor");
			if (majorlist != null) {
				noMajorList = new ArrayList<NoMajorVO>();
				for (Map<String, Object> map : majorlist) {
					NoMajorVO noMajor = new NoMajorVO();
					noMajor.setAttributes(map);
					noMajorList.add(noMajor);
				}
			}
		}
	}
}
