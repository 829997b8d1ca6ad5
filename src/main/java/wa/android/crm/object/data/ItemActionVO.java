/*
 * Serializable action entry made of a description string and a list of ParamItem parameters.
 * setAttributes fills it from a map holding "actiondesc" and "paramitemlist". RelateShowItem
 * builds one of these for each map in its map-style action list.
 */
package wa.android.crm.object.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.data.ParamItem;

/**
 * 行动选项类型
 *
 */
public class ItemActionVO implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String actiondesc;
	

    private List<ParamItem> paramitemlist;

	public String getActiondesc() {
		return actiondesc;
	}
	
	public void setActiondesc(String actiondesc) {
		this.actiondesc = actiondesc;
	}
	
	public List<ParamItem> getParamitemlist() {
		return paramitemlist;
	}
	
	public void setParamitemlist(List<ParamItem> paramitemlist) {
		this.paramitemlist = paramitemlist;
	}

	@SuppressWarnings("unchecked")
	public void setAttributes(Map actionMap){
		
		if(null!=actionMap){
			// Overwritten on every call with a non-null map, so it becomes null when the key is
			// absent. paramitemlist, by contrast, keeps its old value when its key is missing.
			actiondesc=(String)actionMap.get("actiondesc");
			
			List<Map<String,Object>> paramitemmaplist=(List<Map<String,Object>>)(actionMap.get("paramitemlist"));
			if(paramitemmaplist!=null){
				paramitemlist=new ArrayList<ParamItem>();
				ParamItem paramItem;
				for (Map<String,Object> parammap:paramitemmaplist){
					paramItem=new ParamItem();
					paramItem.setAttributes(parammap);
					paramitemlist.add(paramItem);
				}
			}
			
		}
		
	}
}
