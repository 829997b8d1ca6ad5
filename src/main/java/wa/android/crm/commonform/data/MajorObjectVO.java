/*
 * Holds one object's name, id, operation items and configure items, filled from a map by
 * setAttributes. It also carries two selection flags that callers set directly through their
 * setters.
 */
package wa.android.crm.commonform.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.data.ConfigureItem;
import wa.android.libs.commonform.data.ObjectListItem;

/**
 * 主要对象bean
 * 
 */
public class MajorObjectVO implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 对象名称
	 */
	private String name;
	/**
	 * 对象ID
	 */
	private String id;
	/**
	 * 对象操作集合
	 */
	private List<ObjectListItem> objectListItemList;

	private List<ConfigureItem> configureItemList;
	/**
	 * This is a Boolean that defaults to false, so the setter also accepts null and getIsSelected
	 * can then return null.
	 */
	private Boolean isSelected = false;// 是否选择
	/**
	 * A separate primitive flag, false by default, with no link to isSelected anywhere in this
	 * class.
	 */
	private boolean isse = false;

	public Boolean getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(Boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<ObjectListItem> getObjectListItemList() {
		return objectListItemList;
	}

	public void setObjectListItemList(List<ObjectListItem> objectListItemList) {
		this.objectListItemList = objectListItemList;
	}

	/**
	 * With a non-null map both lists are always replaced by fresh lists, even when "item" or
	 * "configureitem" is missing, so a second call drops earlier entries. id and name become null
	 * when their keys are absent. Each entry is parsed in input order by ObjectListItem or
	 * ConfigureItem setAttributes.
	 */
	public void setAttributes(Map mapvalue) {
		if (mapvalue != null) {
			this.objectListItemList = new ArrayList<ObjectListItem>();
			this.id = (String) mapvalue.get("id");
			this.name = (String) mapvalue.get("name");
			this.configureItemList = new ArrayList<ConfigureItem>();
			List<Map<String, String>> itemlist = (List<Map<String, String>>) mapvalue.get("item");
			if (itemlist != null) {
				for (Map<String, String> map : itemlist) {
					ObjectListItem objectListItem = new ObjectListItem();
					objectListItem.setAttributes(map);
					objectListItemList.add(objectListItem);
				}
			}
			List<Map<String, String>> configureitemlist = (List<Map<String, String>>) mapvalue.get("configureitem");
			if (configureitemlist != null) {
				for (Map<String, String> map : configureitemlist) {
					ConfigureItem configureItem = new ConfigureItem();
					configureItem.setAttributes(map);
					configureItemList.add(configureItem);
				}
			}
		}
	}

	public List<ConfigureItem> getConfigureItemList() {
		return configureItemList;
	}

	public void setConfigureItemList(List<ConfigureItem> configureItemList) {
		this.configureItemList = configureItemList;
	}

	public boolean isIsse() {
		return isse;
	}

	public void setIsse(boolean isse) {
		this.isse = isse;
	}

}
