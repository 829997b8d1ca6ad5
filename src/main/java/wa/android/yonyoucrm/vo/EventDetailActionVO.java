/*
 * Builds an event's detail from a parsed map. The "action" list becomes ActionVO objects and the
 * "paramitemlist" list becomes ParamItem objects, each element handed to that type's own
 * setAttributes.
 */
package wa.android.yonyoucrm.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import wa.android.crm.agentorder.data.ActionVO;
import wa.android.libs.commonform.data.ParamItem;

/**
 * 日程详情
 */
public class EventDetailActionVO implements Serializable{
	List<ActionVO> actionlist;
	List<ParamItem> paramitemlist;
	
	public List<ParamItem> getParamitemlist() {
		return paramitemlist;
	}
	public void setParamitemlist(List<ParamItem> paramitemlist) {
		this.paramitemlist = paramitemlist;
	}
	public List<ActionVO> getActionlist() {
		return actionlist;
	}
	public void setActionlist(List<ActionVO> actionlist) {
		this.actionlist = actionlist;
	}
	
	/**
	 * The map must not be null. Each list is rebuilt only when its key is present, so a missing
	 * key leaves that field's earlier value, and every element must be a Map. For example, an
	 * "action" list of three maps with no "paramitemlist" gives three actions and leaves
	 * paramitemlist null on a new object.
	 */
	public void setAttributes(Map map){
		List actions = (List)map.get("action");
		if(actions != null){
			actionlist = new ArrayList<ActionVO>();
			Map map2;
			for(Iterator it = actions.iterator();it.hasNext();){
				map2 = (Map) it.next();
				ActionVO tmpActionVO = new ActionVO();
				tmpActionVO.setAttributes(map2);
				actionlist.add(tmpActionVO);
			}
		}
		List paramlist = (List) map.get("paramitemlist");
		if(paramlist != null){
			paramitemlist = new ArrayList<ParamItem>();
			Map map2;
			for(Iterator it = paramlist.iterator();it.hasNext();){
				map2 = (Map) it.next();
				ParamItem itemVO = new ParamItem();
				itemVO.setAttributes(map2);
				paramitemlist.add(itemVO);
			}
		}
	}
}
