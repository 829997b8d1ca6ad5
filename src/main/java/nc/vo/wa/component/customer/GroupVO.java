/*
 * Models one named group of customers for JSON and XML: the group name plus a list of CustomerInfo
 * entries. In XML the name is written as a "name" attribute of the "group" element, and each list
 * item as a sibling "customerinfo" element with no wrapper around them. JSON uses the
 * "customerinfo" key for the list. The IMapToVO methods return constants and are hidden from JSON.
 */
package nc.vo.wa.component.customer;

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
import ufida.thoughtworks.xstream.annotations.XStreamOmitField;

@JsonClassAlias("group")
@JsonRootName("group")
@JsonIgnoreProperties({ "primaryKey", "dirty" }) 
@XStreamAlias(value="group")
public class GroupVO extends ValueObject implements IMapToVO 
{
	@XStreamAsAttribute
	@XStreamAlias(value="name")
	private String groupname;
	@JsonProperty("customerinfo")
	@XStreamImplicit(itemFieldName="customerinfo")
	private List<CustomerInfo> list;
	// Only set by its initializer and skipped by both serializers, so isNull returns true for
	// every instance, even one with a name and customers.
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

	public String getGroupname() {
		return groupname;
	}

	public List<CustomerInfo> getList() {
		return list;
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

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	// Stores the caller's list itself, so later changes to that list show through getList.
	public void setList(List<CustomerInfo> list) {
		this.list = list;
	}

	@Override
	@JsonIgnore
	public void validate() throws ValidationException {
	}
}
