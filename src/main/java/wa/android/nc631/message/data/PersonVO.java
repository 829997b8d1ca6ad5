/*
 * One person with id, name, code, department and a selection flag, used as list data and, through
 * getItemType, as an item of a multi-type list. Equality and hashing go by id alone and ordering
 * goes by name. Two static helpers turn a list of people into a request parameter group or a plain
 * list of ids.
 */
package wa.android.nc631.message.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.common.network.WAParValueList;
import wa.android.common.network.WAParValueVO;
import wa.android.common.network.WAParameterExt;
import wa.android.libs.commonform.data.ValueObject;

public class PersonVO extends ValueObject implements Serializable,Comparable, MultiItemEntity {

	private String id; // 负责人ID
	private String name; // 负责人名称
	private String code;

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

	/**
	 * Starts false, so a newly parsed person is drawn unselected until something sets the flag.
	 */
	private Boolean isSelected = false;
	private String deptname; // 负责人所在部门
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
	public void setAttributes(Map mapvalue) {
		if (mapvalue != null) {
			Map<String, String> map = mapvalue;
			this.id = map.get("id");
			this.name = map.get("name");
			this.code = map.get("code");
			this.deptname = map.get("deptname");
			// Falls back to "departmentname" when "deptname" is absent, so either response shape
			// fills deptname.
			if (null == this.deptname)
			{
				this.deptname = map.get("departmentname");
			}
			
		}
	}
	
	@Override
	public boolean equals(Object o) {
		if (o instanceof PersonVO) {
			PersonVO person = (PersonVO) o;
			// Two people with the same id are equal even when their names differ; this object's id
			// must be non-null.
			if (this.getId().equals(person.getId())) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Hashes only the id to match equals, so sets and maps treat people with one id as a
		// single entry.
		return this.getId().hashCode();
	}

	@Override
	public int compareTo(Object another) {
		PersonVO person = (PersonVO)another;
		// Reduces String.compareTo to -1, 0 or 1; e.g. "Ann" against "Bob" gives a negative
		// result, so -1.
		return name.compareTo(person.getName())>0?1:(name.compareTo(person.getName())<0?-1:0);
	}

	public static WAParameterExt getListParams(String paramsKey, List<PersonVO> personList)
	{
		WAParValueList assistantList = new WAParValueList();
		WAParValueVO pandv;
		// Each person adds one entry that holds only its id field, and the whole group is keyed by
		// paramsKey.
		for (PersonVO person : personList)
		{
			pandv = new WAParValueVO();
			pandv.addField("id", person.getId());
			assistantList.addItem(pandv);
		}
		return WAParameterExt.newWAParameterGroup(paramsKey, assistantList);
	}

	public static List<String> getStringListParams(List<PersonVO> personList)
	{
		ArrayList<String> list = new ArrayList<>();
		for (PersonVO person : personList)
		{
			list.add(person.id);
		}
		return list;
	}
	@Override
	public int getItemType() {
		// Every person reports item type 1.
		return 1;
	}

}
