/*
 * Loads header groups from the template maps through the parent's loader, adding the tail name and
 * making sure each group has an element list.
 */
package wa.android.libs.commonform.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One header group of a form template (its fields under "itemattribute").
 */
public class ElementGroupVO4Header extends ElementGroupVO {
	private static final long serialVersionUID = 1L;

	/** Caption of the group's tail button, from "tailname". */
	private String strTailName = null;

	public static ElementGroupVO4Header loadVO(Map map) {
		ElementGroupVO4Header ret = new ElementGroupVO4Header();
		loadVO(ret, map);
		// Needs a String or null under "tailname"; any other type throws ClassCastException.
		ret.strTailName = (String) map.get("tailname");
		// After loading, getElements is never null, so callers can iterate without a check.
		if (ret.getElements() == null) {
			ret.setElements(new ArrayList<ElementDataVO>());
		}
		return ret;
	}

	public static List<ElementGroupVO4Header> loadVO(List<Map> list) {
		List<ElementGroupVO4Header> ret = new ArrayList<ElementGroupVO4Header>();
		// The groups keep the order of the maps.
		for (Map map : list) {
			ret.add(loadVO(map));
		}
		return ret;
	}

	public String getStrTailName() {
		return strTailName;
	}
}
