/*
 * One node of the organisation navigation, serialized as orgnav and collected by OrgNavListVO. It
 * carries the node's id, name and type, a person count and an end value. It also has person
 * contact fields, all plain strings with no parsing or checks. The IMapToVO members return null or
 * false, and setAttributes and validate do nothing, so values enter only through the setters or by
 * deserialization.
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
@JsonRootName("orgnav")
@JsonClassAlias("orgnav")
@XStreamAlias("orgnav")
public class OrgNavVO extends ValueObject implements IMapToVO {

	// Stored as an unparsed string; nothing in this class reads its value.
	private String end;
	// Count held as text; no numeric check is made, so any string, including null, is accepted.
	private String psncnt;
	private String navname;
	private String navid;
	private String navtype;
	private String position;
	private String mobileno;
	private String email;
	private String sex;
	private String dept;
	@JsonIgnore
	@Override
	public Map getAttributesMap() {
		return null;
	}
	public String getDept() {
		return dept;
	}
	public String getEmail() {
		return email;
	}
	public String getEnd() {
		return end;
	}
	@JsonIgnore
	@Override
	public String getEntityName() {
		return null;
	}
	public String getMobileno() {
		return mobileno;
	}
	public String getNavid() {
		return navid;
	}
	public String getNavname() {
		return navname;
	}
	public String getNavtype() {
		return navtype;
	}
	@JsonIgnore
	@Override
	public IMapToVO getNewVO() {
		return null;
	}
	public String getPosition() {
		return position;
	}
	public String getPsncnt() {
		return psncnt;
	}

	public String getSex() {
		return sex;
	}
	// Unlike the other IMapToVO members here, this one carries no @JsonIgnore, so Jackson's getter
	// detection is not told to skip it.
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
	// Discards the given map; fields change only through the setters.
	@JsonIgnore
	@Override
	public void setAttributes(Map map) {
	}
	public void setDept(String dept) {
		this.dept = dept;
	}

	public void setEmail(String email) {
		this.email = email;
	}
	public void setEnd(String end) {
		this.end = end;
	}
	public void setMobileno(String mobileno) {
		this.mobileno = mobileno;
	}
	public void setNavid(String navid) {
		this.navid = navid;
	}
	public void setNavname(String navname) {
		this.navname = navname;
	}
	public void setNavtype(String navtype) {
		this.navtype = navtype;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public void setPsncnt(String psncnt) {
		this.psncnt = psncnt;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	@JsonIgnore
	@Override
	public void validate() throws ValidationException {
	}

}
