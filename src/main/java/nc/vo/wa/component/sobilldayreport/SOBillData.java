/*
 * Carries one bill row as four strings (billid, billno, amount, money), filled from a map by
 * setAttributes and serialized as a billdata element. SOBillDataList creates one of these for each
 * map in its list.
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

@JsonClassAlias("billdata")
@JsonIgnoreProperties({ "primaryKey", "dirty" })
@JsonRootName("billdata")
@XStreamAlias("billdata")
public class SOBillData extends ValueObject implements IMapToVO {

	// Amounts are kept exactly as the strings received; nothing here parses or checks them as
	// numbers.
	private String amount;// 出货实付款金额

	private String billid;// 订单主键

	private String billno;// 交易号

	private String money;// 出货应付款金额

	public String getAmount() {
		return amount;
	}

	@Override
	@JsonIgnore
	public Map getAttributesMap() {
		return null;
	}

	public String getBillid() {
		return billid;
	}

	public String getBillno() {
		return billno;
	}

	@Override
	@JsonIgnore
	public String getEntityName() {
		return null;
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

	// Always reports non-null, so a row whose map had none of the four keys still counts as
	// present.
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
			setBillid((String) map.get("billid"));
			setBillno((String) map.get("billno"));
			setAmount((String) map.get("amount"));
			setMoney((String) map.get("money"));
		}
	}

	public void setBillid(String billid) {
		this.billid = billid;
	}

	public void setBillno(String billno) {
		this.billno = billno;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	@Override
	@JsonIgnore
	public void validate() throws ValidationException {
		

	}

}
