/*
 * Holds the detail for one order product as an orderproductdetail element: an order id, an
 * attachment count kept as a String, and a list of WAGroup content groups. Its fields are a subset
 * of OrderDetailVO's, without the order code, product rows, opportunity id or line number. The
 * IMapToVO methods are JsonIgnore and only return null or false or do nothing.
 */
package nc.vo.wa.component.order;

import java.util.List;
import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;
import nc.vo.wa.component.struct.WAGroup;

import ufida.fasterxml.jackson.annotation.JacksonClassSingleElement;
import ufida.fasterxml.jackson.annotation.JsonAddLevel;
import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;

@JacksonClassSingleElement
@JsonClassAlias("orderproductdetail")
@JsonIgnoreProperties({"primaryKey","dirty"})
@JsonRootName("orderproductdetail")
@XStreamAlias("orderproductdetail")
public class OrderProductDetailVO extends ValueObject implements IMapToVO {
	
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
	// Does nothing and never throws, so any field values, null included, pass.
	@JsonIgnore
	@Override
	public void validate() throws ValidationException {
	}
	
	private String orderid;
	
	private String attachmentnum;

	// Carries the same contentlist annotations as OrderDetailVO, so this list gets the same names
	// in JSON and XML in both classes, inside a contentlist wrapper element.
	@JsonProperty("contentlist")
	@JsonAddLevel("contentlist")
	@XStreamAlias("contentlist")
	private List<WAGroup> contentlist;

	public String getOrderid() {
		return orderid;
	}

	public String getAttachmentnum() {
		return attachmentnum;
	}
	// Returns the stored list itself, so a caller's changes reach this object; it is null until
	// set.
	public List<WAGroup> getContentlist() {
		return contentlist;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public void setAttachmentnum(String attachmentnum) {
		this.attachmentnum = attachmentnum;
	}
	public void setContentlist(List<WAGroup> contentlist) {
		this.contentlist = contentlist;
	}
	
}
