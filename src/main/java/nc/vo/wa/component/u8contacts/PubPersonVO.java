/*
 * A single pub person entry with category, name and id strings, written as pubperson and listed by
 * PubPersonListVO. The accessors copy strings in and out with no checks. The IMapToVO members
 * return null or false, and setAttributes and validate do nothing.
 */
package nc.vo.wa.component.u8contacts;

import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;

@JsonIgnoreProperties(value = { "primaryKey", "dirty" })
@JsonRootName("pubperson")
@JsonClassAlias("pubperson")
@XStreamAlias("pubperson")
public class PubPersonVO extends ValueObject implements IMapToVO {

	private String category;
	private String name;
	// Travels under the plain name id, whereas PersonVO's identifier travels as psnid.
	private String id;

	@JsonIgnore
	@Override
	public Map getAttributesMap() {
		return null;
	}

	public String getCategory() {
		return category;
	}

	@JsonIgnore
	@Override
	public String getEntityName() {
		return null;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@JsonIgnore
	@Override
	public IMapToVO getNewVO() {
		return null;
	}

	// Has no @JsonIgnore, unlike the other overridden members.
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
	public boolean isNull() {
		return false;
	}

	@JsonIgnore
	@Override
	public void setAttributes(Map map) {
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	// Accepts every state; no ValidationException is thrown.
	@JsonIgnore
	@Override
	public void validate() throws ValidationException {

	}

}
