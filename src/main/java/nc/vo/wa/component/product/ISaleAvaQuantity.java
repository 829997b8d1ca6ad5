/*
 * Holds the same avaquantity, mayincome, mayoutcome, nowhavequantity and warehousenum strings and
 * WarehouseInfo list as InventoryAvaQuantity, and adds a list of free-term rows. It uses the same
 * inventoryavaquantity alias and root name as that class, so both produce the same outer element
 * name. All figures stay strings with no arithmetic or checks. The IMapToVO hooks are stubs that
 * return null or false.
 */
package nc.vo.wa.component.product;

import java.util.List;
import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;
import nc.vo.wa.component.struct.RowVO;

import ufida.fasterxml.jackson.annotation.JacksonClassSingleElement;
import ufida.fasterxml.jackson.annotation.JsonAddLevel;
import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamOmitField;

@JacksonClassSingleElement
@JsonClassAlias("inventoryavaquantity")
@JsonIgnoreProperties(value = { "primaryKey", "dirty" })
@JsonRootName("inventoryavaquantity")
@XStreamAlias("inventoryavaquantity")
public class ISaleAvaQuantity extends ValueObject implements IMapToVO {
	
	private String avaquantity;
	
	// This field is serialized as contentlist in both formats, not under the field name, so the
	// contentwarehouselist getter and setter names differ from the element name readers see.
	@JsonProperty("contentlist")
	@XStreamAlias("contentlist")
	private List<WarehouseInfo> contentwarehouselist;
	
	// The JSON side carries JsonAddLevel with freeterms, and XStream names the element freeterms.
	// The rows are generic RowVO objects from the struct package rather than FreetermObject
	// instances.
	@JsonAddLevel("freeterms")
	@XStreamAlias("freeterms")
	private List<RowVO> contentfreeterm;
	
	private String mayincome;
	
	private String mayoutcome;
	
	private String nowhavequantity;
	
	private String warehousenum;
	
	@JsonIgnore
	@XStreamOmitField
	private boolean isnull = true;

	@JsonIgnore
	public Map getAttributesMap() {
		return null;
	}

	public String getAvaquantity() {
		return avaquantity;
	}

	public List<RowVO> getContentfreeterm() {
		return contentfreeterm;
	}

	public List<WarehouseInfo> getContentwarehouselist() {
		return contentwarehouselist;
	}

	@JsonIgnore
	public String getEntityName() {
		return null;
	}

	public String getMayincome() {
		return mayincome;
	}

	public String getMayoutcome() {
		return mayoutcome;
	}

	@JsonIgnore
	public IMapToVO getNewVO() {
		return null;
	}

	public String getNowhavequantity() {
		return nowhavequantity;
	}

	@JsonIgnore
	public String getVOKey() {
		return null;
	}

	public String getWarehousenum() {
		return warehousenum;
	}

	@JsonIgnore
	public boolean isNeedKey() {
		return false;
	}

	// Returns false for every instance, even when every field is still null.
	@JsonIgnore
	public boolean isNull() {
		return false;
	}

	@JsonIgnore
	public void setAttributes(Map values) {
		
	}

	public void setAvaquantity(String avaquantity) {
		this.avaquantity = avaquantity;
	}

	public void setContentfreeterm(List<RowVO> contentfreeterm) {
		this.contentfreeterm = contentfreeterm;
	}

	public void setContentwarehouselist(List<WarehouseInfo> contentwarehouselist) {
		this.contentwarehouselist = contentwarehouselist;
	}

	public void setMayincome(String mayincome) {
		this.mayincome = mayincome;
	}

	public void setMayoutcome(String mayoutcome) {
		this.mayoutcome = mayoutcome;
	}

	public void setNowhavequantity(String nowhavequantity) {
		this.nowhavequantity = nowhavequantity;
	}

	public void setWarehousenum(String warehousenum) {
		this.warehousenum = warehousenum;
	}

	@JsonIgnore
	public void validate() throws ValidationException {
		
	}

}
