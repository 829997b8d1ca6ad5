/*
 * Carries one warehouse's figures, serialized as warehouseinfo, and is the item type of
 * SaleAvaQuantity's contentwarehouselist. All six data fields are Strings that are set and read
 * through plain setters and getters with no parsing, so values such as warehouseavaquantity pass
 * through in whatever text form they arrive. The IMapToVO methods return null or false,
 * setAttributes ignores its map and validate never throws.
 */
package nc.vo.wa.component.product;

import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamOmitField;

/**
 * Properties named primaryKey and dirty are dropped from JSON in both directions. When XStream
 * processes these annotations, the class-level alias makes warehouseinfo the XML element name.
 */
@JsonIgnoreProperties({ "primaryKey", "dirty" })
@JsonRootName("warehouseinfo")
@XStreamAlias("warehouseinfo")
@JsonClassAlias("warehouseinfo")
public class WarehouseInfo extends ValueObject implements IMapToVO {

	// Both annotations keep this flag out of JSON and XML.
	@JsonIgnore
	@XStreamOmitField
	private boolean isnull = true;

	private String warehouseavaquantity;

	private String warehousehavequantity;

	// Nothing here requires an id or keeps it unique, so two entries in one list may share the
	// same id.
	private String warehouseid;

	private String warehousemayincome;

	private String warehousemayoutcome;

	private String warehousename;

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

	public String getWarehouseavaquantity() {
		return warehouseavaquantity;
	}

	public String getWarehousehavequantity() {
		return warehousehavequantity;
	}

	public String getWarehouseid() {
		return warehouseid;
	}

	public String getWarehousemayincome() {
		return warehousemayincome;
	}

	public String getWarehousemayoutcome() {
		return warehousemayoutcome;
	}

	public String getWarehousename() {
		return warehousename;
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

	public void setWarehouseavaquantity(String warehouseavaquantity) {
		this.warehouseavaquantity = warehouseavaquantity;
	}

	public void setWarehousehavequantity(String warehousehavequantity) {
		this.warehousehavequantity = warehousehavequantity;
	}

	public void setWarehouseid(String warehouseid) {
		this.warehouseid = warehouseid;
	}

	public void setWarehousemayincome(String warehousemayincome) {
		this.warehousemayincome = warehousemayincome;
	}

	public void setWarehousemayoutcome(String warehousemayoutcome) {
		this.warehousemayoutcome = warehousemayoutcome;
	}

	public void setWarehousename(String warehousename) {
		this.warehousename = warehousename;
	}

	@Override
	@JsonIgnore
	public void validate() throws ValidationException {

	}

}
