/*
 * Holds sale availability figures for a product, along with free-term entries and a per-warehouse
 * breakdown, serialized under the root name saleavaquantity. The quantities are kept as Strings
 * exactly as set, so callers must parse them before any sum or comparison across
 * contentwarehouselist and the totals here. Lists are stored and returned by reference. The
 * IMapToVO methods return null or false, setAttributes ignores its map and validate never throws.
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
@JsonIgnoreProperties({ "primaryKey", "dirty" })
@JsonRootName("saleavaquantity")
@XStreamAlias("saleavaquantity")
@JsonClassAlias("saleavaquantity")
public class SaleAvaQuantity extends ValueObject implements IMapToVO {

	@JsonIgnore
	@XStreamOmitField
	private boolean isnull = true;

	// Held as text, with no check that it matches the per-warehouse values.
	private String avaquantity;

	private String ishavafreeterm;

	// Unlike the implicit lists in ProductList, this alias keeps a wrapping contentfreeterm
	// element in XML, with the items nested inside it.
	@JsonProperty("contentfreeterm")
	@XStreamAlias("contentfreeterm")
	private List<FreetermObject> contentfreeterm;

	// Each WarehouseInfo item sits inside a contentwarehouselist element. getContentwarehouselist
	// returns null if the setter was never called.
	@JsonProperty("contentwarehouselist")
	@XStreamAlias("contentwarehouselist")
	private List<WarehouseInfo> contentwarehouselist;

	private String mayincome;

	private String mayoutcome;

	private String nowhavequantity;

	private String warehousenum;

	@Override
	@JsonIgnore
	public Map getAttributesMap() {
		return null;
	}

	public String getAvaquantity() {
		return avaquantity;
	}

	public List<FreetermObject> getContentfreeterm() {
		return contentfreeterm;
	}

	public List<WarehouseInfo> getContentwarehouselist() {
		return contentwarehouselist;
	}

	@Override
	@JsonIgnore
	public String getEntityName() {
		return null;
	}

	public String getIshavafreeterm() {
		return ishavafreeterm;
	}

	public String getMayincome() {
		return mayincome;
	}

	public String getMayoutcome() {
		return mayoutcome;
	}

	@Override
	@JsonIgnore
	public IMapToVO getNewVO() {
		return null;
	}

	public String getNowhavequantity() {
		return nowhavequantity;
	}

	@Override
	@JsonIgnore
	public String getVOKey() {
		return null;
	}

	public String getWarehousenum() {
		return warehousenum;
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

	public void setAvaquantity(String avaquantity) {
		this.avaquantity = avaquantity;
	}

	public void setContentfreeterm(List<FreetermObject> contentfreeterm) {
		this.contentfreeterm = contentfreeterm;
	}

	public void setContentwarehouselist(
			List<WarehouseInfo> contentwarehouselist) {
		this.contentwarehouselist = contentwarehouselist;
	}

	public void setIshavafreeterm(String ishavafreeterm) {
		this.ishavafreeterm = ishavafreeterm;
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

	@Override
	@JsonIgnore
	public void validate() throws ValidationException {

	}

}
