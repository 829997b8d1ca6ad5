/*
 * Holds one customer's id and name, copied from a map by setAttributes and written out as a
 * "customer" element with children "id" and "name". SOCustomerListVO creates one of these for each
 * map in its query result.
 */
package nc.vo.wa.component.sobill;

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

/**
 * 销售开票查询的客户档案的封装值对象
 */
@JsonClassAlias("customer")
@XStreamAlias("customer")
@JsonRootName("customer")
@JsonIgnoreProperties(value = {"primaryKey",
		"dirty"})
public class SOCustomerVO  extends ValueObject implements IMapToVO {

	// The output names differ from the map keys: the map key "customerid" is written as "id", and
	// "customername" is written as "name".
	@JsonProperty("id")
	@XStreamAlias("id")
	private String customerid;
	@JsonProperty("name")
	@XStreamAlias("name")
	private String  customername;

	public String getCustomerid() {
		return customerid;
	}

	public String getCustomername() {
		return customername;
	}
	@JsonIgnore
	@Override
	public String getEntityName() {
		return null;
	}
	@JsonIgnore
	@Override
	public IMapToVO getNewVO() {
		// Returns null, unlike SOCustomerListVO, which returns a new instance.
		return null;
	}
	@JsonIgnore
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
	public void setAttributes(Map map) {
		// A null map leaves both fields unchanged, while a missing key sets its field to null; a
		// value that is not a String throws ClassCastException.
		if(map !=null){
			this.setCustomerid((String)map.get("customerid"));
			this.setCustomername((String)map.get("customername"));
		}
	}
	public void setCustomerid(String customerid) {
		this.customerid = customerid;
	}
	public void setCustomername(String customername) {
		this.customername = customername;
	}
	@JsonIgnore
	@Override
	public void validate() throws ValidationException {

	}
	@JsonIgnore
	@Override
	public Map getAttributesMap() {
		return null;
	}
	@JsonIgnore
	@Override
	public boolean isNull() {
		// Always reports non-empty, even when both fields are null.
		return false;
	}
}
