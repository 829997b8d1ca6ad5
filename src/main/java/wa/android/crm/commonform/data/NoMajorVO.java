/*
 * Holds one non-major entry as three lists parsed from a map: Item objects from "item", ParamItem
 * objects from "paramitem" and ConfigureItem objects from "configureitem". setAttributes fills
 * them in that order and delegates each element to its class's setAttributes.
 */
package wa.android.crm.commonform.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.data.ConfigureItem;
import wa.android.libs.commonform.data.ParamItem;

public class NoMajorVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Item> itemlist;

	private List<ParamItem> paramitemlist;

	private List<ConfigureItem> configureItemList;

	public List<Item> getItemlist() {
		return itemlist;
	}

	public void setItemlist(List<Item> itemlist) {
		this.itemlist = itemlist;
	}

	public List<ParamItem> getParamitemlist() {
		return paramitemlist;
	}

	public void setParamitemlist(List<ParamItem> paramitemlist) {
		this.paramitemlist = paramitemlist;
	}

	/**
	 * A null map changes nothing. Otherwise itemlist and paramitemlist are always reset to fresh
	 * lists, so repeated calls do not accumulate and a missing key yields an empty list.
	 */
	@SuppressWarnings("unchecked")
	public void setAttributes(Map<String, Object> map) {
		if (map != null) {
			this.itemlist = new ArrayList<Item>();
			this.paramitemlist = new ArrayList<ParamItem>();
			List<Map<String, String>> itemlist = (List<Map<String, String>>) map.get("item");
			if (itemlist != null) {
				for (Map<String, String> itemmap : itemlist) {
					Item item = new Item();
					item.setAttributes(itemmap);
					this.itemlist.add(item);
				}
			}
			// The local variable named configureitemlist holds the "paramitem" entries, not
			// configure items.
			List<Map<String, Object>> configureitemlist = (List<Map<String, Object>>) map.get("paramitem");
			if (configureitemlist != null) {
				for (Map<String, Object> parammap : configureitemlist) {
					ParamItem paramItem = new ParamItem();
					paramItem.setAttributes(parammap);
					this.paramitemlist.add(paramItem);
				}
			}
			// Configure items are parsed inside a catch-all. A failing entry stops parsing at that
			// point and keeps the items added so far, while the other two lists stay intact.
			try {
				this.configureItemList = new ArrayList<ConfigureItem>();
				List<Map<String, String>> configureitemlist1 = (List<Map<String, String>>) map.get("configureitem");
				if (configureitemlist1 != null) {
					for (Map<String, String> map1 : configureitemlist1) {
						ConfigureItem configureItem = new ConfigureItem();
						configureItem.setAttributes(map1);
						configureItemList.add(configureItem);
					}
				}
			} catch (Exception e) {
			}

		}
	}

	public List<ConfigureItem> getConfigureItemList() {
		return configureItemList;
	}

	public void setConfigureItemList(List<ConfigureItem> configureItemList) {
		this.configureItemList = configureItemList;
	}
}
