/*
 * Holds one person's details as seven string fields and writes them under the element name
 * "person" in both JSON and XML, with the primary key and dirty flag left out of JSON. The fields
 * are filled either through the setters or in one pass from a map by setAttributes. The other
 * IMapToVO hooks return constant null or false values, so isNull reports false even when every
 * field is empty.
 */
package nc.vo.wa.component.contacts;

import java.util.Map;

import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;

@SuppressWarnings("unchecked")
// 人员VO类,用于封装人员属性
@JsonClassAlias("person")
@JsonIgnoreProperties({ "primaryKey", "dirty" })
@JsonRootName("person")
@XStreamAlias("person")
public class PersonVO extends ValueObject implements IMapToVO {
	@XStreamAlias("dept")
	private String dept; // 人员部门

	// With no alias, XStream uses the field name itself, which gives the same "email" element as
	// the other fields' explicit aliases.
	private String email; // 人员邮箱

	@XStreamAlias("mobileno")
	private String mobileno; // 联系方式

	@XStreamAlias("name")
	private String name; // 人员姓名

	@XStreamAlias("position")
	private String position; // 人员职务

	@XStreamAlias("psnid")
	private String psnid; // 人员id

	@XStreamAlias("sex")
	private String sex; // 人员性别

	public String getDept() {
		return dept;
	}

	public String getEmail() {
		return email;
	}

	@Override
	public String getEntityName() {
		return null;
	}

	public String getMobileno() {
		return mobileno;
	}

	public String getName() {
		return name;
	}

	@Override
	@JsonIgnore
	public IMapToVO getNewVO() {
		return null;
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
		// Always false, whatever the fields hold, so callers cannot use it to detect an empty
		// person.
		return false;
	}

	/**
	 * 设置VO各属性值
	 */
	@Override
	@JsonIgnore
	public void setAttributes(Map map) {
		// A null map leaves every field unchanged. With a non-null map, each field is overwritten,
		// so a missing key resets that field to null.
		if (map != null) {
			// Each cast needs a String value. A value of any other type, such as an Integer under
			// "psnid", throws ClassCastException partway through and leaves the fields set so far
			// changed.
			setPsnid((String) map.get("psnid")); // 人员编号
			setDept((String) map.get("dept")); // 人员部门
			setEmail((String) map.get("email")); // 人员邮箱
			setMobileno((String) map.get("mobileno")); // 人员移动电话
			setName((String) map.get("name")); // 人员姓名
			setPosition((String) map.get("position")); // 人员职位
			// Sex is the one field read through toString, so a non-String value such as Integer 1
			// becomes "1". A missing or null value becomes "" rather than null.
			setSex(null == map.get("sex") ? "" : map.get("sex").toString()); // 人员性别
		}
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

	public void setPosition(String position) {
		this.position = position;
	}

	public void setPsnid(String psnid) {
		this.psnid = psnid;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	@Override
	@JsonIgnore
	public void validate() throws nc.vo.pub.ValidationException {

	}

	@Override
	@JsonIgnore
	public Map getAttributesMap() {
		return null;
	}
}
