/*
 * Holds one named group of tasks for JSON and XML output as a group element, with the name as an
 * attribute and each task as a taskstruct child. TaskListVO fills it through setGroupname and
 * setTask, while setAttributes builds a single TaskVO from a flat map and appends it, so repeated
 * calls grow the list.
 */
package nc.vo.wa.component.taskcenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamAsAttribute;
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;

@JsonClassAlias("group")
@JsonIgnoreProperties({"primaryKey","dirty"})
@JsonRootName(value = "group")
@XStreamAlias("group")
public class TaskGroupVO extends ValueObject implements IMapToVO{

	// Written as the XML attribute name on the group element, not as a child element.
	@JsonProperty("name")
	@XStreamAlias("name")
	@XStreamAsAttribute
	private String groupname;
	// Stays null until setTask or setAttributes supplies a list; XStream writes each entry
	// directly as a taskstruct element with no wrapping element.
	@JsonProperty("taskstruct")
	@XStreamImplicit(itemFieldName = "taskstruct")
	private List<TaskVO> task;
	
	
	
	
	public String getGroupname() {
		return groupname;
	}
	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}
	public List<TaskVO> getTask() {
		return task;
	}
	public void setTask(List<TaskVO> task) {
		this.task = task;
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
		// A null map is ignored; otherwise the list is created on first use and each call adds
		// exactly one task, in call order.
		if (mapvalue != null) {
			TaskVO taskTemp = new TaskVO();
			taskTemp.setAttributes(mapvalue);
			if (task == null) {
				task = new ArrayList<TaskVO>();
			}
			task.add(taskTemp);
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
		return null;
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
		return false;
	}
	
}
