/*
 * Carries one sale row per item as four strings (itemid, itemname, amount, money), set from a map
 * or by setters and serialized as a saledata element. QryCurAndReport and SOSaleDataList both
 * build their lists of these rows through setAttributes.
 */
package nc.vo.wa.component.sobilldayreport;

import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;

@JsonClassAlias("saledata")
@JsonIgnoreProperties({ "primaryKey", "dirty" })
@JsonRootName("saledata")
@XStreamAlias("saledata")
public class SOSaleData extends ValueObject implements IMapToVO{
	// Amounts stay as the strings supplied; no numeric parsing or rounding happens in this class.
	private String amount;// 出货实付款金额

	private String itemid;// 商品主键

	private String itemname;// 商品名称

	private String money;// 出货应付款金额

	public String getAmount() {
		return amount;
	}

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

	public String getItemid() {
		return itemid;
	}

	public String getItemname() {
		return itemname;
	}

	public String getMoney() {
		return money;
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

	public void setAmount(String amount) {
		this.amount = amount;
	}

	@Override
	@JsonIgnore
	public void setAttributes(Map map) {
		if (map != null) {
			setItemid((String) map.get("itemid"));
			setItemname((String) map.get("itemname"));
			setAmount((String) map.get("amount"));
			setMoney((String) map.get("money"));
		}
	}

	public void setItemid(String itemid) {
		this.itemid = itemid;
	}

	public void setItemname(String itemname) {
		this.itemname = itemname;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	@Override
	@JsonIgnore
	public void validate() throws ValidationException {
		
	}



}
