/*
 * Detail record for a single person, written as persondetail in JSON and XML. Besides flat string
 * fields for name, department, position, sex and psnid, it holds two repeated child collections:
 * contactinfo items of ContactInfoVO and group items of WAGroup. Each item is emitted as a sibling
 * element with no wrapper. The IMapToVO contract returns null or false and has an empty
 * setAttributes, so data enters only through the setters or by deserialization.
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
@JsonRootName("persondetail")
@JsonClassAlias("persondetail")
@XStreamAlias("persondetail")
public class PersonDetailVO extends ValueObject implements IMapToVO {

	private String sex;
	// This is the same wire name that PersonVO gives its personid field, so list rows and detail
	// records share one id key.
	private String psnid;
	private String position;
	// Each list item becomes its own contactinfo element directly under persondetail.
	@JsonProperty("contactinfo")
	@XStreamImplicit(itemFieldName = "contactinfo")
	private List<ContactInfoVO> contactinfolist;
	// The Java name contentlist differs from the wire name group; code that builds or parses the
	// payload must use group.
	@JsonProperty("group")
	@XStreamImplicit(itemFieldName = "group")
	private List<WAGroup> contentlist;
	private String name;
	private String dept;

	public List<ContactInfoVO> getContactinfolist() {
		return contactinfolist;
	}

	public List<WAGroup> getContentlist() {
		return contentlist;
	}

	public String getDept() {
		return dept;
	}

	public String getName() {
		return name;
	}

	public String getPosition() {
		return position;
	}

	public String getPsnid() {
		return psnid;
	}
	public String getSex() {
		return sex;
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

	// Not marked @JsonIgnore, unlike the neighbouring IMapToVO members, so Jackson may detect it
	// as a property.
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
	// Keeps the caller's list reference rather than a copy, so later changes to that list show up
	// when the object is serialized.
	public void setContactinfolist(List<ContactInfoVO> contactinfolist) {
		this.contactinfolist = contactinfolist;
	}
	public void setContentlist(List<WAGroup> contentlist) {
		this.contentlist = contentlist;
	}
	public void setDept(String dept) {
		this.dept = dept;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public void setPsnid(String psnid) {
		this.psnid = psnid;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	@JsonIgnore
	@Override
	public void validate() throws ValidationException {
	}

}
