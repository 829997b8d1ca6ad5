/*
 * One person row in a PersonListVO, serialized as person in both JSON and XML. Its attributes are
 * strings copied in and out by plain accessors with no checks. The identifier is held in personid
 * but travels as psnid, the same name PersonDetailVO uses. An id taken from a list row therefore
 * has the same key as the detail record. The IMapToVO members return null or false and ignore
 * their input.
 */
package nc.vo.wa.component.u8contacts;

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

@JsonIgnoreProperties(value = { "primaryKey", "dirty" })
@JsonRootName("person")
@JsonClassAlias("person")
@XStreamAlias("person")
public class PersonVO extends ValueObject implements IMapToVO {

	private String sex;
	// Both annotations rename the field on the wire, while getPersonid and setPersonid keep the
	// Java name, so bean-based code and the payload name one value differently.
	@JsonProperty("psnid")
	@XStreamAlias("psnid")
	private String personid;
	private String position;
	private String name;
	private String dept;
	private String mobileno;
	private String email;
	@JsonIgnore
	@Override
	public Map getAttributesMap() {
		return null;
	}
	public String getDept() {
		return this.dept;
	}
	public String getEmail() {
		return this.email;
	}
	@JsonIgnore
	@Override
	public String getEntityName() {
		return null;
	}
	public String getMobileno() {
		return this.mobileno;
	}
	public String getName() {
		return this.name;
	}
	@JsonIgnore
	@Override
	public IMapToVO getNewVO() {
		return null;
	}
	public String getPersonid() {
		return this.personid;
	}
	public String getPosition() {
		return this.position;
	}
	public String getSex() {
		return this.sex;
	}
	// Has no @JsonIgnore, unlike the other IMapToVO members in this class.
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
	// Ignores the map; values are set only through the setters below.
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
	public void setMobileno(String mobileno) {
		this.mobileno = mobileno;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPersonid(String personid) {
		this.personid = personid;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	@JsonIgnore
	@Override
	public void validate() throws ValidationException {
	}

}
