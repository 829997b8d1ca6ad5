/*
 * Holds an order summary as an orderinfo element: code, date, amount, customer and id, all kept as
 * Strings with no parsing or format check. Fields without annotations keep their own names in both
 * Jackson and XStream output. The IMapToVO methods are JsonIgnore and only return null or false or
 * do nothing, so values get in through the setters or the serializers.
 */
package nc.vo.wa.component.order;

import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;

@JsonClassAlias("orderinfo")
@JsonIgnoreProperties({"primaryKey","dirty"})
@JsonRootName("orderinfo")
@XStreamAlias("orderinfo")
public class OrderInfoVO extends ValueObject implements IMapToVO {
	@Override
	@JsonIgnore
	public Map getAttributesMap() {
		return null;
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
		return false;
	}
	@Override
	@JsonIgnore
	public void setAttributes(Map map) {
	}
	@JsonIgnore
	@Override
	public void validate() throws ValidationException {
	}
	
	private String ordercode;
	
	// A String, so whatever text the caller supplies is written unchanged; no date format is
	// enforced here.
	private String date;
	
	// Also a String: an amount such as 12.50 is stored and written as that text, with no rounding
	// or numeric check.
	private String amount;
	
	private String customer;
	
	private String orderid;

	public String getOrdercode() {
		return ordercode;
	}

	public String getDate() {
		return date;
	}

	public String getAmount() {
		return amount;
	}

	public String getCustomer() {
		return customer;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrdercode(String ordercode) {
		this.ordercode = ordercode;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setCustomer(String customer) {
		this.customer = customer;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
}
