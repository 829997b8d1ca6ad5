/*
 * Holds one catalogue entry, an id and a name, serialized under "report" to match the item name
 * ReprotGroupVO uses for its list. Every IMapToVO method returns null or false, and setAttributes
 * ignores its map, so both values change only through their setters or a serializer.
 */
package nc.vo.wa.component.report;

import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamOmitField;

@JsonClassAlias("report")
@JsonIgnoreProperties(value = { "primaryKey", "dirty", })
@JsonRootName("report")
@XStreamAlias("report")
public class ReprotVO extends ValueObject implements IMapToVO {
	// With no annotations, both serializers take the names "id" and "name" from the field or
	// getter.
	private String id;

	private String name;
	
	// No method here changes it, so isNull returns true.
	@JsonIgnore
	@XStreamOmitField
	private boolean isnull = true;

	@Override
	@JsonIgnore
	public Map getAttributesMap() {
		return null;
	}

	@Override
	@JsonIgnore
	public String getEntityName() {
		return null;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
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
		return isnull;
	}

	@Override
	@JsonIgnore
	public void setAttributes(Map map) {
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	// Accepts any state, so a null id passes.
	@Override
	@JsonIgnore
	public void validate() throws ValidationException {
	}

}
