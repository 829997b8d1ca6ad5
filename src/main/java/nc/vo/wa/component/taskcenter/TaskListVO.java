/*
 * Turns a flat list of task maps into tasks grouped by their date value and exposes them as the
 * taskstructlist root with repeated group children. setAttributes asks DateUtil.getGroups for a
 * map from group name to task maps, then builds one TaskGroupVO per entry and one TaskVO per map
 * through TaskVO.setAttributes. The isnull flag starts true and is cleared only once a group list
 * exists; isNull reports it.
 */
package nc.vo.wa.component.taskcenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;
import nc.vo.wa.util.DateUtil;

import ufida.fasterxml.jackson.annotation.JacksonClassSingleElement;
import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;
import ufida.thoughtworks.xstream.annotations.XStreamOmitField;

@JacksonClassSingleElement
@JsonClassAlias("taskstructlist")
@JsonIgnoreProperties({"primaryKey","dirty"})
@JsonRootName(value = "taskstructlist")
@XStreamAlias("taskstructlist")
public class TaskListVO extends ValueObject implements IMapToVO{

	@JsonProperty("group")
	@XStreamImplicit(itemFieldName = "group")
	private List<TaskGroupVO> group;

	
	// Kept out of both JSON and XML output; only setAttributes changes it.
	@JsonIgnore
	@XStreamOmitField
	private boolean isnull = true;
	

	public List<TaskGroupVO> getGroup() {
		return group;
	}
	public void setGroup(List<TaskGroupVO> group) {
		this.group = group;
	}
	@JsonIgnore
	@Override
	public String getVOKey() {
		return null;
	}
	@JsonIgnore
	@Override
	public boolean isNeedKey() {
		return false;
	}
	@JsonIgnore
	@Override
	public void setAttributes(Map mapvalue) {
		// A null map leaves group and isnull unchanged. The taskstructlist value must be a List,
		// or the cast throws ClassCastException.
		if (mapvalue != null) {
			// 按 date 字段将任务分组
			Map<String, List<Map<String, String>>> groupMap = DateUtil.getGroups(
					(List)mapvalue.get("taskstructlist"), "date");
			if (groupMap != null) {
				
				// Replaces any earlier group list, so each call rebuilds the groups rather than
				// merging them; groups follow the iteration order of the returned map.
				group = new ArrayList<TaskGroupVO>();
				Set<Map.Entry<String, List<Map<String, String>>>> set = groupMap.entrySet();
				Iterator<Map.Entry<String, List<Map<String, String>>>> iter = set.iterator();
				while (iter.hasNext()) {
					Map.Entry<String, List<Map<String, String>>> entry = iter.next();
					TaskGroupVO taskGroup = new TaskGroupVO();
					String groupname = entry.getKey();
					taskGroup.setGroupname(groupname);
					List<Map<String, String>> list = entry.getValue();
					// An entry whose list is null or empty still yields a named group, but its
					// task stays null; for entries A with two maps and B with none, the result is
					// two groups, A holding two TaskVOs and B holding no list.
					if (list != null && list.size() != 0) {
						List<TaskVO> groupList = new ArrayList<TaskVO>();
						Iterator<Map<String, String>> iterList = list.iterator(); 
						while (iterList.hasNext()) {
							TaskVO taskTemp = new TaskVO();
							taskTemp.setAttributes(iterList.next());
							groupList.add(taskTemp);
						}
						taskGroup.setTask(groupList);
					}
					group.add(taskGroup);
				}
				
			}
			// If getGroups returned null, group keeps any earlier value, so a list set through
			// setGroup or an earlier call still clears isnull.
			if(group != null)
				isnull = false;
		}
	}
	@JsonIgnore
	@Override
	public Map getAttributesMap() {
		return null;
	}
	@JsonIgnore
	@Override
	public IMapToVO getNewVO() {
		// Returns a fresh instance whose isNull is true until it is filled.
		return new TaskListVO();
	}
	@JsonIgnore
	@Override
	public String getEntityName() {
		return null;
	}
	@JsonIgnore
	@Override
	public void validate() throws ValidationException {
		
	}
	@JsonIgnore
	@Override
	public boolean isNull() {
		return isnull;
	}
	
}
