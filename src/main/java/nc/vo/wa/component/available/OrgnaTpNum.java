/*
 * Holds stock quantities for one organisation, all kept as strings: available, on hand, expected
 * in and expected out, along with the organisation code and name. The Java field names differ from
 * the serialised names; for example, availableStock is written as natpnum and standingStock as
 * nonhandnum. setAttributes reads the map by those serialised names. AvailableInfoVO builds one of
 * these for each entry in its natpnumlist.
 */
package nc.vo.wa.component.available;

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
import ufida.thoughtworks.xstream.annotations.XStreamOmitField;

@JsonClassAlias("orgnatpnum")
@JsonIgnoreProperties(value = { "primaryKey", "dirty" })
@JsonRootName("orgnatpnum")
@XStreamAlias("orgnatpnum")
public class OrgnaTpNum extends ValueObject implements IMapToVO {
	@JsonProperty("natpnum")
	@XStreamAlias("natpnum")
	private String availableStock;

	@JsonProperty("npreinnum")
	@XStreamAlias("npreinnum")
	private String expectedIn;

	@JsonProperty("npreoutnum")
	@XStreamAlias("npreoutnum")
	private String expectedOut;

	@JsonProperty("orgcode")
	@XStreamAlias("orgcode")
	private String orgcode;

	@JsonProperty("orgname")
	@XStreamAlias("orgname")
	private String orgname;

	@JsonProperty("nonhandnum")
	@XStreamAlias("nonhandnum")
	private String standingStock;

	// Stays true until setAttributes finds at least one of the six values present.
	@JsonIgnore
	@XStreamOmitField
	private boolean isnull = true;

	@Override
	@JsonIgnore
	public Map getAttributesMap() {
		return null;
	}

	public String getAvailableStock() {
		return availableStock;
	}

	@Override
	@JsonIgnore
	public String getEntityName() {
		return null;
	}

	public String getExpectedIn() {
		return expectedIn;
	}

	public String getExpectedOut() {
		return expectedOut;
	}

	@Override
	@JsonIgnore
	public IMapToVO getNewVO() {
		return new AvailableInfoVO();
	}

	public String getOrgcode() {
		return orgcode;
	}

	public String getOrgname() {
		return orgname;
	}

	public String getStandingStock() {
		return standingStock;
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
		return isnull;
	}

	@Override
	@JsonIgnore
	public void setAttributes(Map map) {
		// A null map leaves all fields and isnull unchanged.
		if (map != null) {
			// Code and name are assigned directly while the quantities go through their setters;
			// both paths reach the same fields.
			orgcode = (String)map.get("orgcode");
			orgname = (String)map.get("orgname");
			// Values are kept as given and not parsed, so any text is accepted, even non-numeric
			// text; a non-String value makes the cast throw.
			this.setAvailableStock(((String)map.get("natpnum")));
			this.setExpectedIn(((String)map.get("npreinnum")));
			this.setExpectedOut(((String)map.get("npreoutnum")));
			this.setStandingStock(((String)map.get("nonhandnum")));
			// Example: a map holding only orgcode "01" clears isnull, while a map with none of the
			// six keys leaves it true.
			if (orgcode != null || orgname != null || availableStock != null || expectedIn != null || expectedOut != null || standingStock != null) {
				isnull = false;
			}
		}

	}

	public void setAvailableStock(String availableStock) {
		this.availableStock = availableStock;
	}

	public void setExpectedIn(String expectedIn) {
		this.expectedIn = expectedIn;
	}

	public void setExpectedOut(String expectedOut) {
		this.expectedOut = expectedOut;
	}

	public void setOrgcode(String orgcode) {
		this.orgcode = orgcode;
	}

	public void setOrgname(String orgname) {
		this.orgname = orgname;
	}

	public void setStandingStock(String standingStock) {
		this.standingStock = standingStock;
	}

	@Override
	@JsonIgnore
	public void validate() throws ValidationException {
	}

}
