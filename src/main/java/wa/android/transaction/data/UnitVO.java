/*
 * A selectable unit record with id, name, code and department name. It compares by name and is
 * equal by id, and it can turn a list of units into request parameters or plain id lists.
 */
package wa.android.transaction.data;

import wa.android.libs.commonform.data.ValueObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.common.network.WAParValueList;
import wa.android.common.network.WAParValueVO;
import wa.android.common.network.WAParameterExt;

public class UnitVO extends ValueObject implements Serializable, Comparable {

	private String		name;
	private String		id;
	private String		code;
	private String		deptname;
	/**
	 * Starts false and is not touched by setAttributes.
	 */
	private Boolean		isSelected	= false;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Boolean getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(Boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setDeptname(String deptname) {
		this.deptname = deptname;
	}

	public String getDeptname() {
		return deptname;
	}

	/**
	 * Reads id, name and code only; deptname and isSelected keep their current values.
	 */
	public void setAttributes(Map mapvalue) {
		if (mapvalue != null) {
			Map<String, String> map = mapvalue;
			this.setId(map.get("id"));
			this.setName(map.get("name"));
			this.setCode(map.get("code"));
		}
	}

	/**
	 * Equality uses only the id: two units with id "7" but different names are equal, so a HashSet
	 * keeps just one of them.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof UnitVO) {
			UnitVO person = (UnitVO) o;
			if (this.getId().equals(person.getId()))
				return true;
		}
		return false;
	}

	/**
	 * Kept consistent with equals by hashing the id alone.
	 */
	@Override
	public int hashCode() {
		return this.getId().hashCode();
	}

	/**
	 * Orders by name and reduces String.compareTo to -1, 0 or 1, so "Li" against "Wang" gives -1.
	 */
	public int compareTo(Object another) {
		UnitVO person = (UnitVO) another;
		return name.compareTo(person.getName()) > 0 ? 1 : (name.compareTo(person
				.getName()) < 0 ? -1 : 0);
	}

	/**
	 * Wraps each unit's id in its own value object under the field "id", then groups them under
	 * paramsKey as one request parameter, in list order.
	 */
	public static WAParameterExt getListParams(String paramsKey, List<UnitVO> personList) {
		WAParValueList assistantList = new WAParValueList();
		WAParValueVO pandv = null;
		for (UnitVO person : personList) {
			pandv = new WAParValueVO();
			pandv.addField("id", person.getId());
			assistantList.addItem(pandv);
		}
		return WAParameterExt.newWAParameterGroup(paramsKey, assistantList);
	}

	/**
	 * Returns the ids in list order and keeps duplicates, ready for callers that need plain
	 * strings.
	 */
	public static List<String> getStringListParams(List<UnitVO> personList) {
		List<String> list = new ArrayList<String>();
		for (UnitVO person : personList) {
			list.add(person.id);
		}
		return list;
	}
}
