/*
 * Builds an ordered list of ActionRefInfoVO from the "actionrefinfo" list inside a parsed map,
 * filling each entry through its own setAttributes.
 */
package wa.android.libs.commonform.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ActionRelatedListVO {

	private List<ActionRefInfoVO> list;

	public void setList(List<ActionRefInfoVO> list) {
		this.list = list;
	}

	public List<ActionRefInfoVO> getList() {
		return list;
	}

	public void setAttributes(Map mapvalue) {
		if (mapvalue != null) {

			// An absent "actionrefinfo" key keeps the previous list; a present one replaces it
			// with a fresh list, and each element must be a Map or the cast throws.
			List paralist = (List)mapvalue.get("actionrefinfo");
			if(paralist!=null){
			list = new ArrayList<ActionRefInfoVO>();
			Iterator iter = paralist.iterator();
			while (iter.hasNext()) {
				Map map = (Map) iter.next();
				ActionRefInfoVO actionrefinfovo = new ActionRefInfoVO();
				actionrefinfovo.setAttributes(map);
				list.add(actionrefinfovo);
			}
			}

		}
	}

}
