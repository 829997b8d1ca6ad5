/*
 * Parses one group from a response map: its name, its grouppsnnum string, the group parameter
 * items and a PersonVO for each entry in personlist.
 */
package wa.android.Contacts.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.data.ValueObject;

public class GroupVO extends ValueObject{

	private static final String TAG = "GroupVO";
	private List<ParamItem> groupparamlist = new ArrayList<ParamItem>();
	private List<PersonVO> personlist = new ArrayList<PersonVO>();
	private String groupname;
	/**
	 * Kept as the string from the map and never compared with the size of personlist.
	 */
	private String grouppsnnum;
	
	/**
	 * A null map is ignored. The name and count are overwritten, becoming null if absent, while
	 * parameters and people are appended, so a second call keeps the old entries and adds the new
	 * ones.
	 */
	public void setAttributes(Map<String, Object> mapvalue) {
		if (mapvalue != null) {
			Map<String, Object> map = mapvalue;
			groupname = (String)map.get("groupname");
			grouppsnnum = (String)map.get("grouppsnnum");
			List<Map<String, Object>> list = (List)map.get("groupparamlist");
			if(list != null){
				for(Map<String, Object> mapinfo : list){
					ParamItem groupparamitem = new ParamItem();
					groupparamitem.setAttributes(mapinfo);
					groupparamlist.add(groupparamitem);
				}
			}
			List<Map<String, Object>> paramlist = (List)map.get("personlist");
			if(paramlist != null){
				for(Map<String, Object> mapinfo : paramlist){
					PersonVO personveo = new PersonVO();
					personveo.setAttributes(mapinfo);
					personlist.add(personveo);
				}
			}
		}
	}
	
	public List<PersonVO> getPersonlist()  {
		return personlist;
	}
	
	public String getGroupname() {
		return groupname;
	}

	public String getGrouppsnnum() {
		return grouppsnnum;
	}
	
	public List<ParamItem> getProupparamlist(){
		return groupparamlist;
	}

}
