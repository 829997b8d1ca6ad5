/*
 * Carries one condition description string between a Map, JSON and XML under the name
 * conditiondescription. Only setAttributes fills it from a Map; the other interface methods return
 * fixed null or false answers.
 */
package nc.vo.wa.component.contacts;

import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JacksonClassSingleElement;
import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;

@JacksonClassSingleElement
@JsonClassAlias ( "conditiondescription" )
@JsonIgnoreProperties ({"primaryKey","dirty"})
@JsonRootName ( "conditiondescription" )
@XStreamAlias( "conditiondescription" )
public class ConditionDescriptionVO extends ValueObject implements IMapToVO{

	private String conditionDesc;


	@Override
	@JsonIgnore
	public Map getAttributesMap() {
		return null;
	}

	public String getConditionDesc() {
		return conditionDesc;
	}

	// Unlike the other interface getters here, it has no @JsonIgnore, so Jackson can treat it as
	// an entityName property.
	@Override
	public String getEntityName() {
		return null;
	}

	@Override
	@JsonIgnore
	public IMapToVO getNewVO() {
		return null;
	}

	@Override
	@JsonIgnore
	public String getVOKey() {
		return null;
	}

	@Override
	@JsonIgnore
	public boolean isNeedKey() {
		return false;
	}

	@Override
	@JsonIgnore
	public boolean isNull() {
		return false;
	}

	@Override
	@JsonIgnore
	public void setAttributes(Map map) {
		// A null map leaves the current value in place. A map without the lowercase key
		// conditiondesc sets the field to null, and a non-String value throws ClassCastException.
		if(map!=null){
			this.setConditionDesc((String)map.get("conditiondesc"));
		}

	}

	public void setConditionDesc(String conditionDesc) {
		this.conditionDesc = conditionDesc;
	}

	@Override
	@JsonIgnore
	public void validate() throws ValidationException {
	}

}
