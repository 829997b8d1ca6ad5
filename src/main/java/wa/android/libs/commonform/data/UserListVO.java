/*
 * Holds a list of UserVO entries that setAttributes builds from the "user" list of a parsed map,
 * one UserVO per entry map.
 */
package wa.android.libs.commonform.data;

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

	@SuppressWarnings("unchecked")
	public void setAttributes(Map mapvalue) {
		if (mapvalue == null)
			return;
		// Without a "user" key, or for a null map, referlist keeps its previous value, which is
		// null on a new object.
		List<Map> parareferlist = (List<Map>) mapvalue.get("user");
		if (parareferlist != null) {
			this.referlist = new ArrayList<UserVO>();
			for (@SuppressWarnings("rawtypes")
			final Iterator iter = parareferlist.iterator(); iter.hasNext();) {
				Map map = (Map) iter.next();
				UserVO uservo = new UserVO();
				uservo.setAttributes(map);
				referlist.add(uservo);
			}
		}
	}

}
