/*
 * Holds three text values, customer, date and inv, as a bean that Jackson and XStream read and
 * write under the element name "guide". The IMapToVO methods carry no logic: the map, entity name,
 * key and new-instance methods return null, and key use is reported as false. setAttributes
 * ignores its map, so the three values change only through their setters or a serializer.
 */
package nc.vo.wa.component.report;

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

@JsonClassAlias("guide")
@JsonIgnoreProperties(value = { "primaryKey", "dirty", })
@JsonRootName("guide")
@XStreamAlias("guide")
public class GuideForT extends ValueObject implements IMapToVO {
	private String customer;
	// Stored as a String, so no date format is checked or converted when it is set or written out.
	private String date;

	private String inv;

	// Starts true and is left out of both JSON and XML, so a deserialized instance keeps true
	// unless setIsnull is called; isNull and isIsnull both return it.
	@JsonIgnore
	@XStreamOmitField
	private boolean isnull = true;

	@Override
	@JsonIgnore
	public Map getAttributesMap() {
		return null;
	}

	public String getCustomer() {
		return customer;
	}

	public String getDate() {
		return date;
	}

	@Override
	@JsonIgnore
	public String getEntityName() {
		return null;
	}

	public String getInv() {
		return inv;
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

    public boolean isIsnull() {
		return isnull;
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
	}

	public void setCustomer(String customer) {
		this.customer = customer;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setInv(String inv) {
		this.inv = inv;
	}

	public void setIsnull(boolean isnull) {
		this.isnull = isnull;
	}

	@Override
	@JsonIgnore
	public void validate() throws ValidationException {
	}
	

}
