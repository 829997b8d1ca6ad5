/*
 * Holds one classification's name and its parameter items, filled from a response map by
 * setAttributes.
 */
package wa.android.Contacts.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.data.ValueObject;

public class ClassifyInfoVO extends ValueObject {

	private static final String TAG = "ClassifyInfoVO";
	private String classifyname;
	private List<ParamItem> classifyparamlist = new ArrayList<ParamItem>();
	
	public void setClassifyname(String classifyname) {
		this.classifyname = classifyname;
	}

	public void setClassifyparamlist(List<ParamItem> classifyparamlist) {
		this.classifyparamlist = classifyparamlist;
	}
	
	/**
	 * A null map is ignored, and classifyname becomes null when the key is absent. Parameters are
	 * appended to whatever list is present, including one given to setClassifyparamlist, so a
	 * second call on the same object doubles them.
	 */
	public void setAttributes(Map<String,Object> mapvalue) {
		if (mapvalue != null) {
			Map<String, Object> map = mapvalue;
			classifyname = (String)map.get("classifyname");
			List<Map<String, Object>> maplist = (List)map.get("classifyparamlist");
			if(maplist != null){
				for(Map<String, Object> mapinfo : maplist){
					ParamItem classifyparamitem = new ParamItem();
					classifyparamitem.setAttributes(mapinfo);
					classifyparamlist.add(classifyparamitem);
				}
			}
			
		}
	}
	
	public String getClassifyname() {
		return classifyname;
	}
	
	public List<ParamItem> getClassifyparamlist(){
		return classifyparamlist;
	}
}
