/*
 * Builds a list of action objects from a map, choosing which list key to read from the map's
 * "type" entry and turning each list entry into an ActionVO.
 */
package wa.android.crm.agentorder.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ActionListVO implements Serializable{
	private List<ActionVO> actionVOs;

	public List<ActionVO> getActionVOs() {
		return actionVOs;
	}

	public void setActionVOs(List<ActionVO> actionVOs) {
		this.actionVOs = actionVOs;
	}
	public void setAttributes(Map mapvalue){
		List paralist;
		if(mapvalue!=null){
			// When type is "getOrderActionList" the entries come from "action"; any other type,
			// including a missing one, reads "boaction". A null map or a null chosen list leaves
			// actionVOs as it was.
			if("getOrderActionList".equals(mapvalue.get("type"))){
				paralist = (List) mapvalue.get("action");
			}else{
				paralist = (List) mapvalue.get("boaction");
			}
			if(paralist!=null){
				actionVOs = new ArrayList<ActionVO>();
				ActionVO actionVO;
				Iterator iter = paralist.iterator();
				while(iter.hasNext()){
					Map map = (Map) iter.next();
					actionVO = new ActionVO();
					actionVO.setAttributes(map);
					actionVOs.add(actionVO);
				}
			}
		}
	}
}
