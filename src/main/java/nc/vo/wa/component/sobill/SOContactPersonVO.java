/*
 * Holds one contact person's name and phone number, read from a map by setAttributes and written
 * as name and number. SOCustomerDetailVO creates one of these per contact map.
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
 * @Description:客户联系人实体VO
 */
@JsonRootName("contactperson")
@JsonIgnoreProperties(value = {"primaryKey", "dirty"})
@JsonClassAlias("contactperson")
@XStreamAlias("contactperson")
public class SOContactPersonVO extends ValueObject implements IMapToVO {
	@JsonProperty("name")
	@XStreamAlias("name")
	private String prsname;
	@JsonProperty("number")
	@XStreamAlias("number")
	private String phonenumber;


	@JsonIgnore
	@Override
	public Map getAttributesMap() {
		return null;
	}

	@JsonIgnore
	@Override
	public String getEntityName() {
		return null;
	}

	@JsonIgnore
	@Override
	public IMapToVO getNewVO() {
		return new SOContactPersonVO() ;
	}

	public String getPhonenumber() {
		return phonenumber;
	}

	public String getPrsname() {
		return prsname;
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

	// Reports false for every instance, whether or not setAttributes has run.
	@Override
	public boolean isNull() {
		return false;
	}

	@JsonIgnore
	@Override
	public void setAttributes(Map map) {
		// The name comes from the key Contactperson, with a capital C, and the number from
		// phonenumber. Both casts need String values, absent keys leave the fields null, and a
		// null map changes nothing.
		if (map != null) {
			this.setPrsname((String) map.get("Contactperson"));
			this.setPhonenumber((String) map.get("phonenumber"));
		}
	}

	public void setPhonenumber(String phonenumber) {
		this.phonenumber = phonenumber;
	}

	public void setPrsname(String prsname) {
		this.prsname = prsname;
	}

	@JsonIgnore
	@Override
	public void validate() throws ValidationException {

	}
}
