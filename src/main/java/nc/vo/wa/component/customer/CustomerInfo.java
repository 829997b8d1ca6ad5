/*
 * Holds a customer's code and name under the element name "customerinfo". The code is stored in
 * customercode but written as "customerid" in both JSON and XML. There is no isnull flag, and
 * isNull always returns false. setAttributes ignores its map, so values come only from the setters
 * or from deserialization.
 */
package nc.vo.wa.component.customer;

import java.util.Map;

import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JacksonClassSingleElement;
import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;

// 客户信息属性类
@JsonClassAlias("customerinfo")
@JacksonClassSingleElement
@JsonIgnoreProperties({ "primaryKey", "dirty" })
@JsonRootName("customerinfo")
@XStreamAlias("customerinfo")
public class CustomerInfo extends ValueObject implements IMapToVO {

	// Field name and wire name differ: customercode in Java is "customerid" in JSON and XML. Code
	// reading the serialized form must use "customerid".
	@JsonProperty("customerid")
	@XStreamAlias("customerid")
	private String customercode;

	// Has no alias, so it is written under its field name "customername".
	private String customername;

	@Override
	@JsonIgnore
	public Map getAttributesMap() {
		return null;
	}

	public String getCustomercode() {
		return customercode;
	}

	public String getCustomername() {
		return customername;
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
		// A constant false, so even an instance with both fields null does not report itself as
		// null.
		return false;
	}

	@Override
	@JsonIgnore
	public void setAttributes(Map map) {

	}

	public void setCustomercode(String customercode) {
		this.customercode = customercode;
	}

	public void setCustomername(String customername) {
		this.customername = customername;
	}

	@Override
	@JsonIgnore
	public void validate() throws nc.vo.pub.ValidationException {

	}

}
