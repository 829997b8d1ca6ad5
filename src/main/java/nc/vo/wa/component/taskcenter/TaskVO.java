/*
 * Carries one task's id, title, date and status code, serialized to JSON and XML as taskstruct.
 * setAttributes is the map entry point that TaskGroupVO and TaskListVO use to build each task; the
 * other IMapToVO methods return fixed null or false values.
 */
package nc.vo.wa.component.taskcenter;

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

@JsonClassAlias("taskstruct")
@JsonIgnoreProperties({"primaryKey","dirty"})
@JsonRootName(value = "taskstruct")
@XStreamAlias("taskstruct")
public class TaskVO extends ValueObject implements IMapToVO{

	// Stored as the raw string taken from the map; no parsing or format check happens here.
	private String date;
	private String statuscode;
	@JsonProperty("taskid")
	@XStreamAlias("taskid")
	private String taskid;

	private String title;
	
	
	public String getStatuscode() {
		return statuscode;
	}
	public void setStatuscode(String statuscode) {
		this.statuscode = statuscode;
	}
	public String getTaskid() {
		return taskid;
	}
	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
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
		// Copies only title, date and taskid, so statuscode keeps whatever setStatuscode gave it.
		// A null map changes nothing, a missing key sets that field to null, and a non-String
		// value throws ClassCastException on the cast.
		if(mapvalue != null){
			this.title = (String)mapvalue.get("title");
			this.date = (String)mapvalue.get("date");
			this.taskid = (String)mapvalue.get("taskid");
			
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
	// Always false, so an individual task never reports itself empty, even when every field is
	// null.
	@JsonIgnore
	@Override
	public boolean isNull() {
		return false;
	}

	
	
}
