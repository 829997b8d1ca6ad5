/*
 * Detail record written as pubdetail in JSON and XML. It has the same two repeated collections as
 * PersonDetailVO, contactinfo items of ContactInfoVO and group items of WAGroup, but no flat name
 * or id fields. The setters keep the caller's list references and the getters hand them back, so
 * later changes to those lists are visible when the object is serialized. The IMapToVO members
 * return null or false.
 */
package nc.vo.wa.component.u8contacts;

import java.util.List;
import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;
import nc.vo.wa.component.common.ContactInfoVO;
import nc.vo.wa.component.struct.WAGroup;

import ufida.fasterxml.jackson.annotation.JacksonClassSingleElement;
import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;

@JacksonClassSingleElement
@JsonIgnoreProperties(value = { "primaryKey", "dirty" })
@JsonRootName("pubdetail")
@JsonClassAlias("pubdetail")
@XStreamAlias("pubdetail")
public class PubDetailVO extends ValueObject implements IMapToVO {

	// Written as repeated contactinfo elements with no wrapper element.
	@JsonProperty("contactinfo")
	@XStreamImplicit(itemFieldName = "contactinfo")
	private List<ContactInfoVO> contactinfolist;
	// Wire name group, not contentlist; any code that reads the payload must use group.
	@JsonProperty("group")
	@XStreamImplicit(itemFieldName = "group")
	private List<WAGroup> contentlist;

	public List<ContactInfoVO> getContactinfolist() {
		return contactinfolist;
	}

	public List<WAGroup> getContentlist() {
		return contentlist;
	}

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

	@JsonIgnore
	@Override
	public IMapToVO getNewVO() {
		return null;
	}

	// Unlike the other IMapToVO members, this one has no @JsonIgnore.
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
	public void setContactinfolist(List<ContactInfoVO> contactinfolist) {
		this.contactinfolist = contactinfolist;
	}

	public void setContentlist(List<WAGroup> contentlist) {
		this.contentlist = contentlist;
	}

	@JsonIgnore
	@Override
	public void validate() throws ValidationException {
	}

}
