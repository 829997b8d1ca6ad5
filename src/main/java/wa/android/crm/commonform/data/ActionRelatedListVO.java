/*
 * Converts the response's "actionrefinfo" list of maps into ActionRefInfoVO objects, one per
 * element, in order.
 */
package wa.android.crm.commonform.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ActionRelatedListVO {
	
	
	private List<ActionRefInfoVO> list;

	public void setList(List<ActionRefInfoVO> mlist) {
		this.list = mlist;
	}


	public List<ActionRefInfoVO> getList() {
	
		return list;
	}
	
	public void setAttributes(Map mapvalue){
		if(mapvalue!=null){
			List paralist = (List)mapvalue.get("actionrefinfo");
			if(paralist!=null){
				// Each parse replaces any earlier list; a null map or missing key leaves the old
				// list in place, and an element that is not a Map throws ClassCastException.
				list = new ArrayList<ActionRefInfoVO>();
				Iterator iter = paralist.iterator();
				while(iter.hasNext()){
					Map map = (Map) iter.next();
					ActionRefInfoVO actionrefinfovo = new ActionRefInfoVO();					
					actionrefinfovo.setAttributes(map);
					list.add(actionrefinfovo);
				}
			}
		}
	}

}
