/*
 * Serializable list of related objects. setAttributes reads the "showitem" list and builds one
 * RelateShowItem per entry map, replacing rolist. A missing or null list leaves rolist unchanged.
 */
package wa.android.crm.object.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *关联对象的vo
 */
public class ROListDataVO implements Serializable{
	
	private List<RelateShowItem> rolist;	//关联对象列表
	
	public List<RelateShowItem> getRolist() {
		return rolist;
	}
	public void setRolist(List<RelateShowItem> rolist) {
		this.rolist = rolist;
	}
	
	public void setAttributes(Map temp) {
		if(temp!=null)
		{
			List<Map<String,Object>> majorlist=(List<Map<String,Object>>)temp.get("showitem");
			if(majorlist!=null){
				rolist=new ArrayList<RelateShowItem>();
				for(Map<String,Object> map:majorlist){
					RelateShowItem item=new RelateShowItem();
					item.setAttributes(map);
					rolist.add(item);
				}
			}
		}
	}
}
