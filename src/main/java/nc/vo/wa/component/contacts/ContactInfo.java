/*
 * A flat contact record with contact id, customer, name and main flag, written to JSON as
 * contactinfo and to XML as contact. Group holds a list of these, and its XML item name contact
 * matches this class's XStream alias. The interface methods return fixed null or false, and
 * setAttributes leaves fields untouched, so values arrive through the setters or deserialization.
 */
package nc.vo.wa.component.contacts;

import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;

@JsonClassAlias("contactinfo")
@JsonIgnoreProperties({"primaryKey","dirty"})
@JsonRootName("contactinfo")
@XStreamAlias("contact")
public class ContactInfo extends ValueObject implements IMapToVO{


	public String getContactid() {
		return contactid;
	}


	public String getCustomer() {
		return customer;
	}


	@JsonIgnore
	@Override
	public String getEntityName() {
		return null;
	}


	public String getIsmain() {
		return ismain;
	}


	public String getName() {
		return name;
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


	@Override
	@JsonIgnore
	public void setAttributes(Map map) {

	}

	public void setContactid(String contactid) {
		this.contactid = contactid;
	}


	public void setCustomer(String customer) {
		this.customer = customer;
	}


	public void setIsmain(String ismain) {
		this.ismain = ismain;
	}


	public void setName(String name) {
		this.name = name;
	}

	@Override
	@JsonIgnore
	public void validate() throws ValidationException {

	}

	private String contactid;

	private String customer;

	@JsonIgnore
	@Override
	public Map getAttributesMap() {
		return null;
	}


	private String ismain;

	private String name;

}
