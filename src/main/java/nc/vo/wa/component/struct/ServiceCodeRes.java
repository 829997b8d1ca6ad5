/*
 * Holds the result for one service code: the code, a source name, a product id and a ResDataVO
 * payload, with each name the same in JSON and XStream XML. ServiceCodesRes gathers several of
 * these, each carrying its own data.
 */
package nc.vo.wa.component.struct;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;

import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 结果参数
 */
@JsonRootName(value = "servicecoderes")
@JsonIgnoreProperties({ "primaryKey", "dirty" })
@XStreamAlias(value = "servicecoderes")
public class ServiceCodeRes extends ValueObject {
	// The m_ prefix appears only in Java; JSON, XML and the accessors all use servicecode, and
	// srcname below follows the same pattern.
	@JsonProperty(value = "servicecode")
	@XStreamAlias(value = "servicecode")
	private String m_servicecode;
	@JsonProperty(value = "srcname")
	@XStreamAlias(value = "srcname")
	private String m_srcname;
	@JsonProperty(value = "productid")
	@XStreamAlias(value = "productid")
	private String productid;

	// Package-private and null until setResdata is called.
	@JsonProperty(value = "resdata")
	@XStreamAlias(value = "resdata")
	ResDataVO resdata = null;

	public @JsonIgnore
	String getEntityName() {
		return null;
	}

	public String getProductid() {
		return productid;
	}

	public ResDataVO getResdata() {
		return resdata;
	}

	public String getServicecode() {
		return m_servicecode;
	}

	public String getSrcname() {
		return m_srcname;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public void setResdata(ResDataVO resdata) {
		this.resdata = resdata;
	}

	public void setServicecode(String m_servicecode) {
		this.m_servicecode = m_servicecode;
	}

	public void setSrcname(String m_srcname) {
		this.m_srcname = m_srcname;
	}

	public @JsonIgnore
	void validate() throws ValidationException {
	}

}
