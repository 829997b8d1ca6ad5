/*
 * Carries a group's type code and name, copied from the map keys "grouptype" and "groupname" and
 * written out as a "grouptype" element.
 */
package nc.vo.wa.component.sobill;

import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;

@JsonClassAlias("grouptype")
@XStreamAlias("grouptype")
@JsonRootName("grouptype")
@JsonIgnoreProperties(value = {"primaryKey",
		"dirty"})
public class SOGroupTypeVO extends ValueObject implements IMapToVO {
	// Has no alias annotations, so both serializers use the field names "type" and "name" rather
	// than the map keys.
	private String type;
	private String name;

	@JsonIgnore
	@Override
	public Map getAttributesMap() {
		return null;
	}
	@JsonIgnore
	@Override
	public String getEntityName() {
		return null;
	}

	public String getName() {
		return name;
	}
	@JsonIgnore
	@Override
	public IMapToVO getNewVO() {
		return null;
	}

	public String getType() {
		return type;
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

	@Override
	public boolean isNull() {
		// Always reports non-empty, whatever the fields hold.
		return false;
	}
	@JsonIgnore
	@Override
	public void setAttributes(Map map) {
		// A null map changes nothing; a missing key sets its field to null, and a value that is
		// not a String throws ClassCastException.
		if(map != null){
			this.setType((String)map.get("grouptype"));
			this.setName( (String)map.get("groupname") );
		}
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setType(String ordertype) {
		this.type = ordertype;
	}
	@JsonIgnore
	@Override
	public void validate() throws ValidationException {

	}

}
