/*
 * Represents one named group of customer attributes under the element name "group". It holds a
 * name, a list of RowVO rows and an optional nested ContactList. In XML the name is written as an
 * attribute of the group element, and each row is a separate "row" element directly inside it; in
 * JSON both are ordinary properties. isnull has no setter, so isNull returns true for every
 * instance built through this class.
 */
package nc.vo.wa.component.customer;

import java.util.List;
import java.util.Map;

import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;
import nc.vo.wa.component.struct.RowVO;

import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamAsAttribute;
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;
import ufida.thoughtworks.xstream.annotations.XStreamOmitField;

@SuppressWarnings("unchecked")
//客户属性Group类
@JsonClassAlias("group")
@JsonIgnoreProperties({ "primaryKey", "dirty" })
@JsonRootName("group")
@XStreamAlias("group")
public class Group extends ValueObject implements IMapToVO {
	// Has no XStream alias, so XML uses the field name "contactlist" for this nested element. The
	// ContactList class carries its own "contactlist" alias as well.
	private ContactList contactlist;// 客户联系人列表VO

	// XStreamAsAttribute writes the name as an XML attribute of the group element rather than as a
	// child element. JSON still treats it as a normal property.
	@XStreamAlias("name")
	@XStreamAsAttribute
	private String name;// 组名

	// Implicit, so each RowVO becomes a sibling "row" element with no wrapper. A null list writes
	// no rows.
	@JsonProperty("row")
	@XStreamImplicit(itemFieldName = "row")
	private List<RowVO> row;// 行数据

	@JsonIgnore
	@XStreamOmitField
	private boolean isnull = true;

	@Override
	@JsonIgnore
	public Map getAttributesMap() {
		return null;
	}

	public ContactList getContactlist() {
		return contactlist;
	}

	@Override
	@JsonIgnore
	public String getEntityName() {
		return null;
	}

	public String getName() {
		return name;
	}

	@Override
	@JsonIgnore
	public IMapToVO getNewVO() {
		return null;
	}

	public List<RowVO> getRow() {
		return row;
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

	}

	public void setContactlist(ContactList contactlist) {
		this.contactlist = contactlist;
	}

	public void setName(String name) {
		this.name = name;
	}

	// Stores the list reference as given; later changes to the caller's list show up in this
	// group.
	public void setRow(List<RowVO> row) {
		this.row = row;
	}

	@Override
	@JsonIgnore
	public void validate() throws nc.vo.pub.ValidationException {

	}

}
