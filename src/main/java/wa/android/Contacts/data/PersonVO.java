/*
 * One person record: psnid, id, the ItemVO list whose display values the phone book adapter shows,
 * and sortLetters, which that adapter uses for its letter sections.
 */
package wa.android.Contacts.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.data.ValueObject;

public class PersonVO extends ValueObject {
	private static final String TAG = "PersonVO";
	public static final long serialVersionUID = 1L;

	private String id;
	private String psnid;
	private List<ItemVO> itemlist =  new ArrayList<ItemVO>();
	private String sortLetters;  //显示数据拼音的首字母

	public void setPsnid(String psnid) {
		this.psnid = psnid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	/**
	 * A null map is ignored. sortLetters is not read from the map, so it must be set separately
	 * before the adapter groups rows by letter. Items are appended, so repeated calls add
	 * duplicates.
	 */
	public void setAttributes(Map<String, Object> mapvalue) {
		if (mapvalue != null) {
			Map<String, Object> map = mapvalue;
			psnid = (String) map.get("psnid");
			id = (String) map.get("id");
			List<Map<String, Object>> maplist = (List) map.get("itemlist");
			if (maplist != null) {
				for (Map<String, Object> mapinfo : maplist) {
					ItemVO itemvo = new ItemVO();
					itemvo.setAttributes(mapinfo);
					itemlist.add(itemvo);
				}
			}
		}
	}

	public String getPsnid() {
		return psnid;
	}
	
	public List<ItemVO> getItemlist() {
		return itemlist;
	}

}
