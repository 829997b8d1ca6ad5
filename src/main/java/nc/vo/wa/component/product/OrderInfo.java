/*
 * Holds one order's summary values (prosalecode, prosaleid, prosalecusname, prosalemoney and
 * prosaledate, all strings) and serializes them as an orderinfo element in JSON and XML.
 * ProSaleOrder gathers these records into a list. The IMapToVO and ValueObject hooks are stubs, so
 * nothing here converts, keys or checks the values.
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

@JsonClassAlias("orderinfo")
@JsonIgnoreProperties(value = { "primaryKey", "dirty" })
@JsonRootName("orderinfo")
@XStreamAlias("orderinfo")
public class OrderInfo extends ValueObject implements IMapToVO {
	
	private String prosalecode;
	
	private String prosaleid;
	
	private String prosalecusname;
	
	// The amount is kept as a string, so no rounding or numeric format is enforced; a value such
	// as 12.50 is passed through exactly as given.
	private String prosalemoney;
	
	// This is also a plain string with no date parsing, so its format is whatever the producer
	// supplies.
	private String prosaledate;
	
	@JsonIgnore
	@XStreamOmitField
	private boolean isnull = true;

	@JsonIgnore
	public Map getAttributesMap() {
		return null;
	}

	@JsonIgnore
	public String getEntityName() {
		return null;
	}

	@JsonIgnore
	public IMapToVO getNewVO() {
		return null;
	}

	public String getProsalecode() {
		return prosalecode;
	}

	public String getProsalecusname() {
		return prosalecusname;
	}

	public String getProsaledate() {
		return prosaledate;
	}

	public String getProsaleid() {
		return prosaleid;
	}

	public String getProsalemoney() {
		return prosalemoney;
	}

	@JsonIgnore
	public String getVOKey() {
		return null;
	}

	@JsonIgnore
	public boolean isNeedKey() {
		return false;
	}

	@JsonIgnore
	public boolean isNull() {
		return false;
	}

	// Ignores the supplied map, leaving all five fields as they were.
	@JsonIgnore
	public void setAttributes(Map values) {
		
	}

	public void setProsalecode(String prosalecode) {
		this.prosalecode = prosalecode;
	}

	public void setProsalecusname(String prosalecusname) {
		this.prosalecusname = prosalecusname;
	}

	public void setProsaledate(String prosaledate) {
		this.prosaledate = prosaledate;
	}

	public void setProsaleid(String prosaleid) {
		this.prosaleid = prosaleid;
	}

	public void setProsalemoney(String prosalemoney) {
		this.prosalemoney = prosalemoney;
	}

	@JsonIgnore
	public void validate() throws ValidationException {
		
	}
	
	
}
