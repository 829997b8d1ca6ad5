/*
 * Holds a list of Scheday entries, serialized under the root name scheduleinfo in JSON and XML.
 * Its IMapToVO methods do no work: setAttributes ignores its map, and isNull always reports false.
 * The key, entity-name, attribute-map and new-instance queries all return null. The list is
 * therefore filled only through setScheduleinfo or a deserializer.
 */
package nc.vo.wa.component.routine;

import java.util.List;
import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JacksonClassSingleElement;
import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;

@JacksonClassSingleElement
@JsonRootName("scheduleinfo")
@JsonClassAlias("scheduleinfo")
@JsonIgnoreProperties({"primaryKey","dirty"})
@XStreamAlias("scheduleinfo")
public class ScheduleInfoVO extends ValueObject implements IMapToVO {

	// Null until setScheduleinfo runs. The getter hands back this same list object, so a caller's
	// changes to it show up here.
	private List<Scheday> scheduleinfo;
	
	public List<Scheday> getScheduleinfo() {
		return scheduleinfo;
	}

	public void setScheduleinfo(List<Scheday> scheduleinfo) {
		this.scheduleinfo = scheduleinfo;
	}

	@Override
	public void validate() throws ValidationException {
		
	}

	@Override
	public String getEntityName() {
		return null;
	}

	@Override
	public void setAttributes(Map map) {
		
	}

	@Override
	public Map getAttributesMap() {
		return null;
	}

	@Override
	public IMapToVO getNewVO() {
		return null;
	}

	@Override
	public boolean isNull() {
		return false;
	}

	@Override
	public String getVOKey() {
		return null;
	}

	@Override
	public boolean isNeedKey() {
		return false;
	}
}
