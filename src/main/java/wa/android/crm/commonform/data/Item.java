/*
 * Parses one list-entry field from a reply map. There are getters only, so setAttributes is the
 * only way to fill an Item.
 */
package wa.android.crm.commonform.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.data.ParamItem;

/**
 * One field of a related-object list entry: its key, type and shown value (read from "value", as
 * libs' Item does), with the attached parameter items.
 */
public class Item implements Serializable {

	private static final long serialVersionUID = 1L;

	private String key;
	private String name;
	private String type;
	private String displayvalue;
	private List<ParamItem> paramitemlist;

	public String getKey() {
		return key;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getDisplayvalue() {
		return displayvalue;
	}

	public List<ParamItem> getParamitemlist() {
		return paramitemlist;
	}

	/**
	 * A null map leaves every field as it was. Example: {"name": "phone", "value": "123"} gives
	 * key "phone" (the name is used when "key" is missing), displayvalue "123", type null and an
	 * empty paramitemlist.
	 */
	public void setAttributes(Map mapvalue) {
		if (mapvalue != null) {
			this.name = (String) mapvalue.get("name");
			this.key = mapvalue.get("key") != null ? (String) mapvalue.get("key") : name;
			this.type = (String) mapvalue.get("type");
			this.displayvalue = (String) mapvalue.get("value");
			// Replaced on every call, so parameter items from an earlier parse never remain; a
			// missing "paramitem" list leaves it empty.
			paramitemlist = new ArrayList<ParamItem>();
			List<Map<String, Object>> list = (List<Map<String, Object>>) mapvalue.get("paramitem");
			if (list != null) {
				for (Map<String, Object> parammap : list) {
					ParamItem paramItem = new ParamItem();
					paramItem.setAttributes(parammap);
					paramitemlist.add(paramItem);
				}
			}
		}
	}
}
