/*
 * Wraps a list of GroupInfoVO objects as an ordergroups element for Jackson and XStream output. In
 * XML the list has no wrapper element: each item is written directly as a groupinfo child, and the
 * JSON property is named groupinfo. The IMapToVO methods are JsonIgnore and only return null or
 * false or do nothing.
 */
package nc.vo.wa.component.order;

import java.util.List;
import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JacksonClassSingleElement;
import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;

@JacksonClassSingleElement
@JsonClassAlias("ordergroups")
@JsonIgnoreProperties({"primaryKey","dirty"})
@JsonRootName("ordergroups")
@XStreamAlias("ordergroups")
public class OrderGroupsVO extends ValueObject implements IMapToVO {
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
	}
	@JsonIgnore
	@Override
	public void validate() throws ValidationException {
	}

	// XStreamImplicit drops the list's own element, so two groups give two sibling groupinfo
	// elements directly under ordergroups.
	@JsonProperty("groupinfo")
	@XStreamImplicit(itemFieldName="groupinfo")
	private List<GroupInfoVO> groupinfolist; 
	
	// Returns the stored list, not a copy; it is null until setGroupinfolist is called.
	public List<GroupInfoVO> getGroupinfolist() {
		return groupinfolist;
	}

	public void setGroupinfolist(List<GroupInfoVO> groupinfolist) {
		this.groupinfolist = groupinfolist;
	}
}
