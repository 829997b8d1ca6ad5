/*
 * Builds a list of UserVO objects from a parsed response map, handing each map in its "user" list
 * to UserVO.setAttributes.
 */
package wa.android.crm.commonform.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UserListVO {

	private List<UserVO> referlist;

	public void setReferlist(List<UserVO> referlist) {
		this.referlist = referlist;
	}

	public List<UserVO> getReferlist() {
		return referlist;
	}

	/**
	 * A null map or missing "user" key leaves referlist unchanged; otherwise a new list replaces
	 * it. Each element must be a Map, or the cast throws.
	 */
	public void setAttributes(Map mapvalue) {
		if (mapvalue != null) {
			List parareferlist = (List) mapvalue.get("user");
			if (parareferlist != null) {
				referlist = new ArrayList<UserVO>();
				for (Iterator iter = parareferlist.iterator(); iter.hasNext();) {
					Map map = (Map) iter.next();
					UserVO uservo = new UserVO();
					uservo.setAttributes(map);
					referlist.add(uservo);
				}
			}
		}
	}
}
