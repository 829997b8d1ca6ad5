/*
 * Wraps a list of OrderInfo records under an orderinfolist element for JSON and XML, using the
 * same implicit-list pattern as AttachStructList. It holds no other data, and its IMapToVO methods
 * return null or false.
 */
package nc.vo.wa.component.product;

import java.util.List;
import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JacksonClassSingleElement;
import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;
import ufida.thoughtworks.xstream.annotations.XStreamOmitField;

@JacksonClassSingleElement
@JsonClassAlias("orderinfolist")
@JsonIgnoreProperties(value = { "primaryKey", "dirty" })
@JsonRootName("orderinfolist")
@XStreamAlias("orderinfolist")
public class ProSaleOrder extends ValueObject implements IMapToVO {
	
	// XStreamImplicit writes each OrderInfo directly as an orderinfo child of orderinfolist, with
	// no intermediate collection element. The JSON property is also named orderinfo. An empty list
	// yields no children.
	@JsonProperty("orderinfo")
	@XStreamImplicit(itemFieldName="orderinfo")
	private List<OrderInfo> orderlist;
	
	@JsonIgnore
	@XStreamOmitField
	private boolean isnull = true;

	@JsonIgnore
	public Map getAttributesMap() {
		return null;
	}

	@JsonIgnore
	public String getEntityName() {
		return null;
	}

	@JsonIgnore
	public IMapToVO getNewVO() {
		return null;
	}

	public List<OrderInfo> getOrderlist() {
		return orderlist;
	}

	@JsonIgnore
	public String getVOKey() {
		return null;
	}

	@JsonIgnore
	public boolean isNeedKey() {
		return false;
	}

	@JsonIgnore
	public boolean isNull() {
		return false;
	}

	@JsonIgnore
	public void setAttributes(Map values) {
		
	}

	// Stores the caller's list reference, so later changes to that list show up when the object is
	// serialized.
	public void setOrderlist(List<OrderInfo> orderlist) {
		this.orderlist = orderlist;
	}

	@JsonIgnore
	public void validate() throws ValidationException {
		
	}
	
}
