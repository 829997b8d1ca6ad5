/*
 * Holds one row of the daily sales-invoice statistics as six strings (itemid, itemname, amount,
 * csymbol, unitofmoney, money), each copied from the map key of the same name. The row is written
 * out as a "saledata" element, with children named after the fields. SOSaleDataList builds one of
 * these for each map in its list.
 */
package nc.vo.wa.component.sobilldayanalysis;

import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 销售开票日统计 表值对象
 *
 */

@JsonClassAlias("saledata")
@XStreamAlias("saledata")
@JsonRootName("saledata")
@JsonIgnoreProperties(value = {"primaryKey",
		"dirty"})
public class SOSaleData extends ValueObject implements IMapToVO {

	// Every value, amounts included, is kept as text; nothing is parsed or checked, so the strings
	// pass through exactly as they arrived in the map.
	private String itemid;
	private String itemname;
	private String amount;
	private String csymbol;
	private String unitofmoney;
	private String money;

	public String getAmount() {
		return amount;
	}

	@JsonIgnore
	@Override
	public Map getAttributesMap() {
		return null;
	}

	public String getCsymbol() {
		return csymbol;
	}

	@JsonIgnore
	@Override
	public String getEntityName() {
		return null;
	}

	public String getItemid() {
		return itemid;
	}

	public String getItemname() {
		return itemname;
	}

	public String getMoney() {
		return money;
	}

	@JsonIgnore
	@Override
	public IMapToVO getNewVO() {
		// Returns null, unlike SOSaleDataList, which returns a new instance.
		return null;
	}

	public String getUnitofmoney() {
		return unitofmoney;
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
	public boolean isNull() {
		// Always reports non-empty, even when every field is null.
		return false;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
	@JsonIgnore
	@Override
	public void setAttributes(Map map) {
		// A null map leaves all fields unchanged, while a missing key sets its field to null. The
		// casts require String values: a numeric object under "amount" or "money", for example,
		// throws ClassCastException here.
		if(map != null){
			this.setItemid((String)map.get("itemid"));
			this.setItemname((String)map.get("itemname"));
			this.setAmount((String)map.get("amount"));
			this.setCsymbol((String)map.get("csymbol"));
			this.setUnitofmoney((String)map.get("unitofmoney"));
			this.setMoney((String)map.get("money"));

		}
	}

	public void setCsymbol(String csymbol) {
		this.csymbol = csymbol;
	}

	public void setItemid(String itemid) {
		this.itemid = itemid;
	}

	public void setItemname(String itemName) {
		this.itemname = itemName;
	}

	public void setMoney(String money) {
		this.money = money;
	}
	public void setUnitofmoney(String unitofmoney) {
		this.unitofmoney = unitofmoney;
	}

	@JsonIgnore
	@Override
	public void validate() throws ValidationException {

	}

}
