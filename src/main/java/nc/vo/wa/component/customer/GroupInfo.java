/*
 * Holds a group's code and name as a bean that Jackson and XStream map to and from a "groupinfo"
 * element, with the two strings passed through plain getters and setters. The IMapToVO methods
 * return fixed values (null, false or nothing) and are marked JsonIgnore, so they never appear as
 * JSON properties.
 */
package nc.vo.wa.component.customer;

import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;

@JsonClassAlias("groupinfo")
@JsonRootName("groupinfo")
@JsonIgnoreProperties({ "primaryKey", "dirty" }) 
@XStreamAlias(value="groupinfo")
public class GroupInfo extends ValueObject implements IMapToVO 
{
	// Both fields start null and change only through their setters or a deserializer; nothing
	// checks their contents.
	private String groupcode;
	private String groupname;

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

	public String getGroupcode() {
		return groupcode;
	}

	public String getGroupname() {
		return groupname;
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

	// Fixed at false, so a GroupInfo never reports itself empty, whatever its fields hold.
	@Override
	@JsonIgnore
	public boolean isNull() {
		return false;
	}

	@Override
	@JsonIgnore
	public void setAttributes(Map map) {
	}

	public void setGroupcode(String groupcode) {
		this.groupcode = groupcode;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	@Override
	@JsonIgnore
	public void validate() throws ValidationException {
	}
}
