/*
 * Parses one page of people from a response map into PersonVO objects appended to personlist, and
 * records whether that page was the last.
 */
package wa.android.Contacts.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PersonListVO {
	private static final String TAG = "PersonListVO";
	private List<PersonVO> personlist = new ArrayList<PersonVO>();
	/** 是否全部拉取完数据 */
	private Boolean isNoMoreData = false;

	public List<PersonVO> getPersonList(){
		return personlist;
	}
	
	public void setPersonList(List<PersonVO> personvolist){
		this.personlist = personvolist;
	}
	
	/**
	 * mapvalue must be non-null. Fewer than 25 entries sets isNoMoreData true; otherwise it is
	 * false and only the first 25 are added, so 40 entries add 25. A missing personlist key
	 * changes nothing.
	 */
	public void setAttributes(Map mapvalue) {
		List<Map<String, Object>> maplist = (List) mapvalue.get("personlist");
		if (maplist != null) {
			if(maplist.size() < 25){
				isNoMoreData = true;
			}else{
				isNoMoreData = false;
			}
			
			for (int i = 0; i < (maplist.size() < 25 ? maplist.size(): 25); i++) {
				Map<String, Object> map = maplist.get(i);
				PersonVO personvo = new PersonVO();
				personvo.setAttributes(map);
				personlist.add(personvo);
			}
		}
	}

	public void clearList(){
		personlist.clear();
	}
	
	public Boolean isNoMoreData() {
		return isNoMoreData;
	}
}
