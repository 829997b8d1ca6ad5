/*
 * Holds one action's name and type, filled from a map by setAttributes; paramItemList is set only
 * through its setter.
 */
package wa.android.crm.agentorder.data;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.data.ParamItem;

public class ActionVO implements Serializable{
	private List<ParamItem> paramItemList;
	private String actionname;
	private String type;
	public List<ParamItem> getParamItemList() {
		return paramItemList;
	}

	public void setParamItemList(List<ParamItem> paramItemList) {
		this.paramItemList = paramItemList;
	}

	/**
	 * getStr_name and getActionname read the same actionname field, and the Str_type and Type
	 * accessors share type, so setting through either form changes what both return.
	 */
	public String getStr_name() {
		return actionname;
	}

	public void setStr_name(String str_name) {
		this.actionname = str_name;
	}

	public String getStr_type() {
		return type;
	}

	public void setStr_type(String str_type) {
		this.type = str_type;
	}

	public String getActionname() {
		return actionname;
	}

	public void setActionname(String actionname) {
		this.actionname = actionname;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setAttributes(Map mapvalue){
		if(mapvalue!=null){
			// Each value is cast to String, so a non-string entry under "actionname" or "type"
			// throws ClassCastException; a missing key stores null.
			setStr_name((String)mapvalue.get("actionname"));
			setStr_type((String)mapvalue.get("type"));
		}
	}
}
