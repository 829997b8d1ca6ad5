/*
 * Turns the "boaction" list of a response map into BOAction objects, one per entry, in the order
 * they appear.
 */
package wa.android.crm.agentorder.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BOActionList implements Serializable{
	private static final long serialVersionUID = 1L;
	private List<BOAction> actionlist;
	
	public List<BOAction> getActionlist() {
		return actionlist;
	}
	public void setActionlist(List<BOAction> actionlist) {
		this.actionlist = actionlist;
	}
	public void setAttributes(Map dataM){
		if(dataM!=null){
			List<Map<String,Object>> maplist = (List)dataM.get("boaction");
			// A missing or empty list leaves actionlist as it was, which is null on a new object
			// rather than an empty list.
			if(maplist!=null&&maplist.size()!=0){
				actionlist = new ArrayList<BOAction>();
				BOAction boaction;
				for (Map<String,Object> actionmap : maplist) {
					boaction = new BOAction();
					boaction.setAttributes(actionmap);
					actionlist.add(boaction);
				}
			}
		}
		
	}
}
