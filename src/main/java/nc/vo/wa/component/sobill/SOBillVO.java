/*
 * Holds one bill's id, number, date and customer, copied from a map by setAttributes. It is
 * written as a bill element with id, billno, date and customer children. SOBillListByCustomerVO
 * builds one of these per queryresult entry, and isNull is false for every instance.
 */
package nc.vo.wa.component.sobill;

import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * @Description: 获取单据
 */
@JsonRootName("bill")
@JsonIgnoreProperties(value = {"primaryKey", "dirty"})
@JsonClassAlias("bill")
@XStreamAlias("bill")
public class SOBillVO extends ValueObject implements IMapToVO {
	@JsonProperty("id")
	@XStreamAlias("id")
	private String billid;

	@JsonProperty("billno")
	@XStreamAlias("billno")
	private String billno;

	@JsonProperty("date")
	@XStreamAlias("date")
	private String billdate;

	@XStreamAlias("customer")
	private String customer;

	@JsonIgnore
	@Override
	public Map getAttributesMap() {
		return null;
	}

	public String getBilldate() {
		return billdate;
	}

	public String getBillid() {
		return billid;
	}

	public String getBillno() {
		return billno;
	}

	public String getCustomer() {
		return customer;
	}

	@JsonIgnore
	@Override
	public String getEntityName() {
		return null;
	}

	@JsonIgnore
	@Override
	public IMapToVO getNewVO() {
		// Returns null rather than a new instance.
		return null;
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
		return false;
	}

	@JsonIgnore
	@Override
	public void setAttributes(Map map) {
		// Each value is cast to String, so a non-string entry throws ClassCastException, and
		// absent keys leave their fields null. The source key billid is written out as id, and
		// billdate as date.
		if (map != null) {
			this.setBillid((String) map.get("billid"));
			this.setBillno((String) map.get("billno"));
			this.setCustomer((String) map.get("customer"));
			this.setBilldate((String) map.get("billdate"));
		}
	}

	public void setBilldate(String billdate) {
		this.billdate = billdate;
	}

	public void setBillid(String billid) {
		this.billid = billid;
	}

	public void setBillno(String billno) {
		this.billno = billno;
	}

	public void setCustomer(String customer) {
		this.customer = customer;
	}

	@JsonIgnore
	@Override
	public void validate() throws ValidationException {

	}
}
