/*
 * Builds one classification from a response map: its parameter items and its subgroups, where each
 * subgroup is parsed by GroupVO, which in turn parses its people.
 */
package wa.android.Contacts.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.data.ValueObject;

public class ClassifyVO extends ValueObject{

	private static final String TAG = "ClassifyVO";
	private List<ParamItem> classifyparamlist = new ArrayList<ParamItem>();
	private List<GroupVO> subgrouplist = new ArrayList<GroupVO>();
	
	/**
	 * A null map is ignored, and either list key may be missing, which leaves that list unchanged.
	 * Entries are appended, so repeated calls accumulate.
	 */
	public void setAttributes(Map<String, Object> mapvalue) {
		if (mapvalue != null) {
			Map<String, Object> map = mapvalue;
			List<Map<String, Object>> list = (List)map.get("classifyparamlist");
			if(list != null){
				for(Map<String, Object> mapinfo : list){
					ParamItem classifyparamitem = new ParamItem();
					classifyparamitem.setAttributes(mapinfo);
					classifyparamlist.add(classifyparamitem);
				}
			}
			List<Map<String, Object>> subgrouplist_tmp = (List)map.get("subgrouplist");
			if(subgrouplist_tmp != null){
				for(Map<String, Object> mapinfo : subgrouplist_tmp){
					GroupVO groupveo = new GroupVO();
					groupveo.setAttributes(mapinfo);
					subgrouplist.add(groupveo);
				}
			}
		}

	}
	
	public List<ParamItem> getClassifyparamlist() {
		return classifyparamlist;
	}
	
	/**
	 * Returns the subgroup list under the name getGrouplist.
	 */
	public List<GroupVO> getGrouplist(){
		return subgrouplist;
	}

}
