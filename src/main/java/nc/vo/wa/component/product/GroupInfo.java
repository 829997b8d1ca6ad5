/*
 * Carries a group's groupcode and groupname as strings and serializes them under a groupinfo
 * element in both JSON and XML. The ValueObject and IMapToVO overrides are fixed. Entity name, key
 * and attribute map are null, isNeedKey and isNull are false, and setAttributes and validate do
 * nothing.
 */
package nc.vo.wa.component.product;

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

@JsonClassAlias("groupinfo")
@JsonIgnoreProperties(value = {"primaryKey", "dirty" })
@JsonRootName("groupinfo")
@XStreamAlias("groupinfo")
public class GroupInfo extends ValueObject implements IMapToVO {
	
	private String groupcode;
	
	private String groupname;
	
	// Its two annotations exclude it from both output formats.
	@JsonIgnore
	@XStreamOmitField
	private boolean isnull = true;

	@JsonIgnore
	public Map getAttributesMap() {
		return null;
	}

	@JsonIgnore
	public String getEntityName() {
		return null;
	}

	public String getGroupcode() {
		return groupcode;
	}

	public String getGroupname() {
		return groupname;
	}

	@JsonIgnore
	public IMapToVO getNewVO() {
		return null;
	}

	@JsonIgnore
	public String getVOKey() {
		return null;
	}

	@JsonIgnore
	public boolean isNeedKey() {
		return false;
	}

	@JsonIgnore
	public boolean isNull() {
		return false;
	}

	// Ignores the supplied map, so groupcode and groupname change only through their setters or
	// deserialization.
	@JsonIgnore
	public void setAttributes(Map values) {
		
	}

	public void setGroupcode(String groupcode) {
		this.groupcode = groupcode;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	@JsonIgnore
	public void validate() throws ValidationException {
		
	}
	
}
