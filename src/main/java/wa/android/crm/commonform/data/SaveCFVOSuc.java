/*
 * Reads an id and a list of ItemCollectVO from the "itemcollect" entries of a map.
 */
package wa.android.crm.commonform.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SaveCFVOSuc {
	private String id;
	List<ItemCollectVO> list;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<ItemCollectVO> getList() {
		return list;
	}

	public void setList(List<ItemCollectVO> list) {
		this.list = list;
	}

	/**
	 * A null map changes nothing. The list is replaced only when "itemcollect" is present;
	 * otherwise the earlier list is kept, while id may still become null.
	 */
	public void setAttributes(Map mapvalue) {
		if (mapvalue != null) {
			this.id = (String) mapvalue.get("id");
			List<Map> listt = (List<Map>) mapvalue.get("itemcollect");
			if (listt != null) {
				list = new ArrayList<ItemCollectVO>();
				for (Map map : listt) {
					ItemCollectVO item = new ItemCollectVO();
					item.setAttributes(map);
					list.add(item);
				}
			}
		}
	}
}
