/*
 * Groups a customer's id and name with the list of Contact objects for that customer, under the
 * element name "contactlist". In XML the contacts appear as repeated "contact" elements directly
 * inside contactlist, with no wrapper element; in JSON the list is the "contact" property. isnull
 * works as in Contact: it starts true and changes only through setIsnull.
 */
package nc.vo.wa.component.customer;

import java.util.List;
import java.util.Map;

import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;
import ufida.thoughtworks.xstream.annotations.XStreamOmitField;

@SuppressWarnings("unchecked")
// 客户联系人列表属性类
@JsonClassAlias("contactlist")
@JsonIgnoreProperties({ "primaryKey", "dirty" })
@JsonRootName("contactlist")
@XStreamAlias("contactlist")
public class ContactList extends ValueObject implements IMapToVO {

	// XStreamImplicit drops the list's own wrapper element, so each Contact is written as a
	// sibling "contact" element. A null list writes no contact elements at all.
	@JsonProperty("contact")
	@XStreamImplicit(itemFieldName = "contact")
	private List<Contact> contactlist;

	private String id;// 客户id
	private String name;// 客户名称

	@JsonIgnore
	@XStreamOmitField
	private boolean isnull = true;

	@Override
	@JsonIgnore
	public Map getAttributesMap() {
		return null;
	}

	// Returns the stored list itself, so adding to or removing from it changes this object's
	// contacts.
	public List<Contact> getContactlist() {
		return contactlist;
	}

	@Override
	@JsonIgnore
	public String getEntityName() {
		return null;
	}

	public String getId() {
		return id;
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

	// Stores the caller's list reference as given. Null is accepted and means no contacts are
	// written.
	public void setContactlist(List<Contact> contactlist) {
		this.contactlist = contactlist;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsnull(boolean isnull) {
		this.isnull = isnull;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	@JsonIgnore
	public void validate() throws nc.vo.pub.ValidationException {

	}

}
