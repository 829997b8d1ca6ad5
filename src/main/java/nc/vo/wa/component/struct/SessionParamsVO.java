package nc.vo.wa.component.struct;

import java.util.List;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;

import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;

/**
 * 过程参数，包括登录用户信息等
 * 
 */
@XStreamAlias("serviceinfo")
@JsonRootName("serviceinfo")
@JsonIgnoreProperties(value={"primaryKey","dirty"})
public class SessionParamsVO extends ValueObject {
	//聚类
	@JsonProperty("ca")
	@XStreamAlias("ca")
	private String m_ca;
	//组织关系名称
	@JsonProperty("orgid")
	@XStreamAlias("orgid")
	private String m_orgid;
	//集团主键
	@JsonProperty("groupid")
	@XStreamAlias("groupid")
	private String m_groupid;
	// Both JSON and XML use the tag "servicecode", while the field is named serviceid, so renaming
	// the field keeps the wire name unchanged.
	@XStreamAlias("servicecode")
	@JsonProperty("servicecode")
	private String serviceid;
	//数据中心
	@JsonProperty("account")
	@XStreamAlias("account")
	private String m_account ;
	//账簿主键
	@JsonProperty("accountbookid")
	@XStreamAlias("accountbookid")
	private String m_accountbookid ;
	//时间戳
	@JsonProperty("time")
	@XStreamAlias("time")
	private String m_time ;
	//用户名
	@JsonProperty("usrname")
	@XStreamAlias("usrname")
	private String m_usrname ;
	//用户编码
	@JsonProperty("usrcode")
	@XStreamAlias("usrcode")
	private String m_usrcode ;
	//用户主键
	@JsonProperty("usrid")
	@XStreamAlias("usrid")
	private String m_usrid ;
	//系统标识
	@JsonProperty("sys")
	@XStreamAlias("sys")
	private String m_sys ;
	//语言
	@JsonProperty("language")
	@XStreamAlias("language")
	private String m_language ;
	//sessiontoken
	@JsonProperty("sessiontoken")
	@XStreamAlias("sessiontoken")
	private String m_sessiontoken ;
	//过程所用参数表
	@JsonProperty("Params")
	@XStreamImplicit(itemFieldName = "Params")
	private List<ParamTagVO> paramlist = null;
	
	//产品级
	@JsonProperty("productid")
	@XStreamAlias("productid")
	private String productid;
	
	/**
	 * @return the account
	 */
	public String getAccount() {
		// The plain getters in this class return the stored value with no defaulting, so unset
		// fields come back as null.
		return m_account;
	}
	/**
	 * @return the accountbookid
	 */
	public String getAccountbookid() {
		return m_accountbookid;
	}
	public String getCa() {
		return m_ca;
	}
	/* （非 Javadoc）
	 * @see nc.vo.pub.ValueObject#getEntityName()
	 */
	@JsonIgnore
	@Override
	public String getEntityName() {
		// Returns null for every instance, so nothing here can rely on an entity name from this
		// object.
		return null;
	}
	/**
	 * @return the groupid
	 */
	public String getGroupid() {
		return m_groupid;
	}
	/**
	 * @return the language
	 */
	public String getLanguage() {
		return m_language;
	}
	public String getOrgid() {
		return m_orgid;
	}
	/**
	 * @return the paramlist
	 */
	public List<ParamTagVO> getParamlist() {
		// Returns the live list, which stays null until it is set or deserialized; callers must
		// check for null before iterating.
		return paramlist;
	}
	public String getProductid() {
		return productid;
	}
	
	// The getter repeats the field's "servicecode" name, so Jackson maps the method pair
	// getServiceID/setServiceid to the same property and does not emit a second one.
	@JsonProperty("servicecode")
	public String getServiceID() {
		return serviceid;
	}
	/**
	 * @return the sessiontoken
	 */
	public String getSessiontoken() {
		return m_sessiontoken;
	}
	/**
	 * @return the sys
	 */
	public String getSys() {
		return m_sys;
	}
	/**
	 * @return the time
	 */
	public String getTime() {
		return m_time;
	}
	/**
	 * @return the usrcode
	 */
	public String getUsrcode() {
		return m_usrcode;
	}
	/**
	 * @return the usrid
	 */
	public String getUsrid() {
		return m_usrid;
	}
	/**
	 * @return the usrname
	 */
	public String getUsrname() {
		return m_usrname;
	}
	/**
	 * @param account the account to set
	 */
	public void setAccount(String account) {
		this.m_account = account;
	}
	/**
	 * @param accountbookid the accountbookid to set
	 */
	public void setAccountbookid(String accountbookid) {
		this.m_accountbookid = accountbookid;
	}
	// ca and orgid have no javadoc, but they follow the same plain get/set pattern as the other
	// fields.
	public void setCa(String ca) {
		this.m_ca = ca;
	}
	/**
	 * @param groupid the groupid to set
	 */
	public void setGroupid(String groupid) {
		this.m_groupid = groupid;
	}
	
	/**
	 * @param language the language to set
	 */
	public void setLanguage(String language) {
		this.m_language = language;
	}
	public void setOrgid(String orgid) {
		this.m_orgid = orgid;
	} 
	/**
	 * @param paramlist the paramlist to set
	 */
	public void setParamlist(List<ParamTagVO> paramlist) {
		this.paramlist = paramlist;
	}
	
	public void setProductid(String productid) {
		this.productid = productid;
	}
	
	// The setter's name differs in case from getServiceID; the annotation still ties both to
	// "servicecode" so input binds to this field.
	@JsonProperty("servicecode")
	public void setServiceid(String serviceID) {
		this.serviceid = serviceID;
	} 
	/**
	 * @param sessiontoken the sessiontoken to set
	 */
	public void setSessiontoken(String sessiontoken) {
		this.m_sessiontoken = sessiontoken;
	}
	/**
	 * @param sys the sys to set
	 */
	public void setSys(String sys) {
		this.m_sys = sys;
	}
	/**
	 * @param time the time to set
	 */
	public void setTime(String time) {
		this.m_time = time;
	}
	/**
	 * @param usrcode the usrcode to set
	 */
	public void setUsrcode(String usrcode) {
		this.m_usrcode = usrcode;
	}
	/**
	 * @param usrid the usrid to set
	 */
	public void setUsrid(String usrid) {
		this.m_usrid = usrid;
	}
	/**
	 * @param usrname the usrname to set
	 */
	public void setUsrname(String usrname) {
		this.m_usrname = usrname;
	}
	/* （非 Javadoc）
	 * @see nc.vo.pub.ValueObject#validate()
	 */
	@JsonIgnore
	@Override
	public void validate() throws ValidationException {
		
	}
 
}
