/*
 * Holds one order's detail as an orderdetail element: String identifiers, an attachment count, a
 * line number, a list of WAGroup content groups and a list of RowVO product rows. Jackson and
 * XStream take names from the fields and annotations, and both lists are named contentlist and
 * orderproductinfo in either format. The IMapToVO methods are JsonIgnore, so they add no JSON
 * properties, and they only return null or false or do nothing. Values come in only through the
 * setters or the serializers.
 */
package nc.vo.wa.component.order;

import java.util.List;
import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;
import nc.vo.wa.component.struct.RowVO;
import nc.vo.wa.component.struct.WAGroup;

import ufida.fasterxml.jackson.annotation.JacksonClassSingleElement;
import ufida.fasterxml.jackson.annotation.JsonAddLevel;
import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * The JsonIgnoreProperties entry keeps the primaryKey and dirty properties inherited from
 * ValueObject out of the JSON.
 */
@JacksonClassSingleElement
@JsonClassAlias("orderdetail")
@JsonIgnoreProperties({"primaryKey","dirty"})
@JsonRootName("orderdetail")
@XStreamAlias("orderdetail")
public class OrderDetailVO extends ValueObject implements IMapToVO {
	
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
	
	// Kept as a String, so a count such as 3 is stored and written as text with no numeric check.
	private String attachmentnum;
	
	private String orderid;

	// Named contentlist in JSON and XML; without XStreamImplicit the items stay inside a
	// contentlist wrapper element, unlike the implicit lists in OrderListVO.
	@JsonProperty("contentlist")
	@JsonAddLevel("contentlist")
	@XStreamAlias("contentlist")
	private List<WAGroup> contentlist;
	
	// Holds the product rows directly as RowVO items, not through an OrderProductInfo object,
	// under an orderproductinfo wrapper element.
	@JsonProperty("orderproductinfo")
	@JsonAddLevel("orderproductinfo")
	@XStreamAlias("orderproductinfo")
	private List<RowVO> orderproductinfo;
	
	
	private String opportunitid;
	
	private String linenum;
	
	public String getLinenum() {
		return linenum;
	}

	public void setLinenum(String linenum) {
		this.linenum = linenum;
	}

	public String getOrdercode() {
		return ordercode;
	}

	public String getAttachmentnum() {
		return attachmentnum;
	}

	public String getOrderid() {
		return orderid;
	}
	// Returns the stored list itself, so a caller's changes to it show up in this object; it is
	// null until setContentlist is called.
	public List<WAGroup> getContentlist() {
		return contentlist;
	}
	public List<RowVO> getOrderproductinfo() {
		return orderproductinfo;
	}

	public void setOrdercode(String ordercode) {
		this.ordercode = ordercode;
	}

	public void setAttachmentnum(String attachmentnum) {
		this.attachmentnum = attachmentnum;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public void setContentlist(List<WAGroup> contentlist) {
		this.contentlist = contentlist;
	}
	public void setOrderproductinfo(List<RowVO> orderproductinfo) {
		this.orderproductinfo = orderproductinfo;
	}
	public String getOpportunitid() {
		return opportunitid;
	}
	public void setOpportunitid(String opportunitid) {
		this.opportunitid = opportunitid;
	}

}
