/*
 * Holds the avaquantity, nowhavequantity, mayincome, mayoutcome and warehousenum values as
 * strings, plus a list of WarehouseInfo entries, serialized under inventoryavaquantity in JSON and
 * XML. Because the values are strings, no arithmetic or format check happens here, and validate
 * accepts anything. ISaleAvaQuantity shares the same element name and adds free-term rows.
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
import ufida.thoughtworks.xstream.annotations.XStreamOmitField;

@JacksonClassSingleElement
@JsonClassAlias("inventoryavaquantity")
@JsonIgnoreProperties(value = { "primaryKey", "dirty" })
@JsonRootName("inventoryavaquantity")
@XStreamAlias("inventoryavaquantity")
public class InventoryAvaQuantity extends ValueObject implements IMapToVO {
	
	private String avaquantity;
	
	// This field is named contentlist in both formats. It uses XStreamAlias rather than
	// XStreamImplicit, so the XML keeps a contentlist element wrapped around the WarehouseInfo
	// items.
	@JsonProperty("contentlist")
	@XStreamAlias("contentlist")
	private List<WarehouseInfo> contentlist;
	
	private String mayincome;
	
	private String mayoutcome;
	
	private String nowhavequantity;
	
	// This count is stored independently of contentlist, and nothing here checks that it matches
	// the list's size.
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

	public List<WarehouseInfo> getContentlist() {
		return contentlist;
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

	public void setContentlist(List<WarehouseInfo> contentlist) {
		this.contentlist = contentlist;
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
