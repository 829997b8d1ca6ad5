/*
 * Holds one product element of the server configuration: XStream fills the product id, type id,
 * type name, product name, login class and the repeated serviceconfig entries. The two maps marked
 * XStreamOmitField are never read from or written to XML, so they stay null after parsing until
 * their setters are called. One map holds service configs by string key; the other maps a string
 * key to a list of service configs.
 */
package nc.vo.wa.service;

import java.util.HashMap;
import java.util.List;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;

import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;
import ufida.thoughtworks.xstream.annotations.XStreamOmitField;

@XStreamAlias("product")
public class ProductConfigVO extends ValueObject{
	/**
	 * Holds a Class object rather than a name, so XStream resolves the class when the file is
	 * parsed.
	 */
	@XStreamAlias("loginclass")
	private Class loginclass;
	
	public HashMap<String, List<WAServiceConfigVO>> getCompentToserviceConfig() {
		return m_compentToserviceConfig;
	}

	public void setCompentToserviceConfig(
			HashMap<String, List<WAServiceConfigVO>> compentToserviceConfig) {
		m_compentToserviceConfig = compentToserviceConfig;
	}

	@XStreamAlias("productid")
	private String productid;
	
	@XStreamAlias("producttypeid")
	private String producttypeid;
	
	@XStreamAlias("producttypename")
	private String producttypename;
	
	@XStreamAlias("productname")
	private String productname;

	/**
	 * Implicit collection: each serviceconfig child element becomes one WAServiceConfigVO, with no
	 * wrapping element.
	 */
	@XStreamImplicit(itemFieldName = "serviceconfig")
	private List<WAServiceConfigVO> serviceConfigVO;
	
	@XStreamOmitField
	private HashMap<String, WAServiceConfigVO> serviceConfigH;
	/**
	 * Package-private, unlike the other fields, so code in the same package can reach it without
	 * the accessors.
	 */
	@XStreamOmitField
	HashMap<String, List<WAServiceConfigVO>> m_compentToserviceConfig;

	public Class getLoginclass() {
		return loginclass;
	}

	public void setLoginclass(Class loginclass) {
		this.loginclass = loginclass;
	}

	public String getProductid() {

		return this.productid;
	}

	public void setProductid(String id) {
		this.productid = id;
	}

	public String getProducttypeid() {

		return this.producttypeid;
	}

	public void setProducttypeid(String id) {
		this.producttypeid = id;
	}
	
	public String getProductname() {

		return this.productname;
	}

	public void setProductname(String name) {
		this.productname = name;
	}
	
	public String getProducttypename() {

		return this.producttypename;
	}

	public void setProducttypename(String name) {
		this.producttypename = name;
	}
	/**
	 * Returns null, so no entity name is reported.
	 */
	@Override
	public String getEntityName() {

		return null;
	}

	/**
	 * Performs no checks; any field values pass.
	 */
	@Override
	public void validate() throws ValidationException {

	}

	public List<WAServiceConfigVO> getServiceConfigVO() {
		return serviceConfigVO;
	}
	
	public List<WAServiceConfigVO> getServiceConfigVO(String actionType) {
		return serviceConfigVO;
	}

	/**
	 * Stores the given list itself, not a copy.
	 */
	public void setServiceConfigVO(List<WAServiceConfigVO> serviceConfigVO) {
		this.serviceConfigVO = serviceConfigVO;
	}

	public HashMap<String, WAServiceConfigVO> getServiceConfigH() {
		return serviceConfigH;
	}

	public void setServiceConfigH(HashMap<String, WAServiceConfigVO> serviceConfigH) {
		this.serviceConfigH = serviceConfigH;
	}

	/**
	 * Returns the product name, which is null if it was never set.
	 */
	@Override
  public String toString(){
		return this.productname;
	}
	
	
}
