/*
 * A named group of ContactInfo records, written as group in JSON and XML, with its name as an XML
 * attribute and each record as a contact element. Fields are set only through the setters or
 * deserialization, since setAttributes does nothing, and the interface methods return fixed null
 * or false. GroupVO declares the same group alias in both formats.
 */
package nc.vo.wa.component.contacts;

import java.util.List;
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
import ufida.thoughtworks.xstream.annotations.XStreamAsAttribute;
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;

@JsonClassAlias("group")
@JsonIgnoreProperties({"primaryKey","dirty"})
@JsonRootName("group")
@XStreamAlias("group")
public class Group extends ValueObject implements IMapToVO{

	public List<ContactInfo> getContactinfo() {
		return contactinfo;
	}


	@JsonIgnore
	@Override
	public String getEntityName() {
		return null;
	}


	public String getGroupname() {
		return groupname;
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

	public void setContactinfo(List<ContactInfo> contactinfo) {
		this.contactinfo = contactinfo;
	}


	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}
	@Override
	@JsonIgnore
	public void validate() throws ValidationException {

	}
	// itemFieldName contact must stay equal to ContactInfo's XStream alias so that both describe
	// the same element; JSON keeps the key contactinfo.
	@JsonProperty("contactinfo")
	@XStreamImplicit(itemFieldName="contact")
	private List<ContactInfo> contactinfo;
	// XStreamAsAttribute puts the name on the group element itself as a groupname attribute, not
	// in a child element.
	@XStreamAlias("groupname")
	@XStreamAsAttribute
	private String groupname;

	@JsonIgnore
	@Override
	public Map getAttributesMap() {
		return null;
	}

}
