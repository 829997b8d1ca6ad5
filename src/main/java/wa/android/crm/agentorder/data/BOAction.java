/*
 * Converts one action map into a name, a type and a list of ParamItem objects, each built by
 * passing one entry map of "paramitemlist" to ParamItem.setAttributes.
 */
package wa.android.crm.agentorder.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.data.ParamItem;

public class BOAction implements Serializable{
	private static final long serialVersionUID = 1L;
	private String type;
	private String name;
	private List<ParamItem> paramitemlist;
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<ParamItem> getParamitemlist() {
		return paramitemlist;
	}
	/**
	 * A null map changes nothing, and a missing "paramitemlist" keeps any earlier list; a present
	 * one is replaced by a fresh list, which stays empty if the source list is empty.
	 */
	@SuppressWarnings("unchecked")
	public void setAttributes(Map<String, Object> actionmap){
		if(actionmap!=null){
			// The name comes from the "actionname" key, not "name".
			this.name = (String)actionmap.get("actionname");
			this.type = (String)actionmap.get("type");
			List listparamitem = (List)actionmap.get("paramitemlist");
			if(listparamitem!=null){
				paramitemlist = new ArrayList<ParamItem>();
				Map map;
				ParamItem paramitemvo;
				Iterator iter = listparamitem.iterator();
				while(iter.hasNext()){
					map = (Map) iter.next();
					paramitemvo= new ParamItem();
					paramitemvo.setAttributes(map);
					paramitemlist.add(paramitemvo);
				}
			}
		}
	}
}
