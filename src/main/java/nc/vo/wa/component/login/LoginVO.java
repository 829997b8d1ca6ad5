/*
 * Holds login data: account, system, password, time and an ItemVO parameter list, plus user, group
 * and session-token fields that setAttributes fills from a map. Unlike the other value objects in
 * these packages, it implements setAttributes and getNewVO. The remaining IMapToVO methods return
 * null or false, and validate accepts any state.
 */
package nc.vo.wa.component.login;

import java.util.List;
import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;
import nc.vo.wa.component.struct.ItemVO;

import ufida.fasterxml.jackson.annotation.JacksonClassSingleElement;
import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;

@JsonClassAlias("login")
@JsonIgnoreProperties({ "primaryKey", "dirty" })
@JsonRootName("login")
@XStreamAlias("login")
@JacksonClassSingleElement
public class LoginVO extends ValueObject implements IMapToVO {

	// 参数区
	private String accountbookid;

	/**
	 * 帐套id
	 */
	private String accountid;

	/** 附件大小 */
	private String attsize;

	/**
	 * 部门编码
	 */
	private String groupcode;

	/**
	 * 部门pk_id
	 */
	private String groupid;

	/**
	 * 部门名称
	 */
	private String groupname;

	private String orgid;

	// Has no @XStreamImplicit, so XStream nests the items inside a paramterl element instead of
	// repeating them bare as the lead lists do.
	private List<ItemVO> paramterl;

	/** 密码 */
	private String password;

	private String sessiontoken;

	/** 系统id */
	private String sys;

	/** 时间戳 */
	private String time;

	/** 字符串类型的用户id */
	private String usrid;

	/** 用户nickname（名称） */
	private String usrname;

	public String getAccountbookid() {
		return accountbookid;
	}

	public String getAccountid() {
		return accountid;
	}

	// Unlike the matching stubs in the other classes, this method, getEntityName and getVOKey
	// carry no @JsonIgnore, so Jackson treats them as ordinary getters.
	@Override
	public Map getAttributesMap() {
		return null;
	}

	public String getAttsize() {
		return attsize;
	}

	// 获取当前对象保存的实体类完整名称
	@Override
	public String getEntityName() {
		return null;
	}

	public String getGroupcode() {
		return groupcode;
	}

	public String getGroupid() {
		return groupid;
	}

	public String getGroupname() {
		return groupname;
	}

	@Override
	@JsonIgnore
	public IMapToVO getNewVO() {
		return new LoginVO();
	}

	public String getOrgid() {
		return orgid;
	}

	public List<ItemVO> getParamterl() {
		return paramterl;
	}

	public String getPassword() {
		return password;
	}

	public String getSessiontoken() {
		return sessiontoken;
	}

	public String getSys() {
		return sys;
	}

	public String getTime() {
		return time;
	}

	public String getUsrid() {
		return usrid;
	}

	public String getUsrname() {
		return usrname;
	}

	// 获取当前对象的主键
	@Override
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

	public void setAccountbookid(String accountbookid) {
		this.accountbookid = accountbookid;
	}

	public void setAccountid(String accountid) {
		this.accountid = accountid;
	}

	// Maps keys to fields: userid to usrid, username to usrname, and groupid, groupcode, groupname
	// and sessiontoken to the fields of the same name. All other fields, such as password or
	// orgid, stay unchanged.
	@Override
	public void setAttributes(Map values) {

		// Each cast throws ClassCastException if the value is not a String, and a missing key
		// gives null; a null map throws NullPointerException here.
		setUsrid((String) values.get("userid"));
		setUsrname((String) values.get("username"));
		setGroupid((String) values.get("groupid"));
		setGroupcode((String) values.get("groupcode"));
		setGroupname((String) values.get("groupname"));
		// String.valueOf turns any value into text, so a numeric token works, but a missing key
		// stores the four-letter string "null" instead of null.
		setSessiontoken(String.valueOf(values.get("sessiontoken")));
	}

	public void setAttsize(String attsize) {
		this.attsize = attsize;
	}

	public void setGroupcode(String groupcode) {
		this.groupcode = groupcode;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public void setOrgid(String orgid) {
		this.orgid = orgid;
	}

	public void setParamterl(List<ItemVO> paramterl) {
		this.paramterl = paramterl;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setSessiontoken(String sessiontoken) {
		this.sessiontoken = sessiontoken;
	}

	public void setSys(String sys) {
		this.sys = sys;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setUsrid(String usrid) {
		this.usrid = usrid;
	}

	public void setUsrname(String usrname) {
		this.usrname = usrname;
	}

	@Override
	public void validate() throws ValidationException {

	}

}
