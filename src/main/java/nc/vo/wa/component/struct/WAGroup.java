package nc.vo.wa.component.struct;

import java.util.List;
import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;
import nc.vo.wa.component.customer.ContactList;

import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamAsAttribute;
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;

/**
 * 集团
 * 
 */
@XStreamAlias("group")
@JsonRootName("group")
@JsonIgnoreProperties(value={"primaryKey","dirty"})
@JsonClassAlias("group")
public class WAGroup extends ValueObject implements IMapToVO{

	// These lists are raw and untyped; with XStreamImplicit their items appear as repeated "row",
	// "actioninfo" and "orderinfo" elements.
	@XStreamImplicit(itemFieldName="row") 
	@JsonProperty("row")
	private List row;
	
	@XStreamImplicit(itemFieldName="actioninfo") 
	@JsonProperty("actioninfo")
	private List actioninfo;
	
	// contactlist has no alias annotations, so it serializes under its field name.
	private ContactList contactlist ;
	// name and groupname are written as XML attributes on the "group" element, not as child
	// elements.
	@XStreamAlias("name")
	@XStreamAsAttribute
	private String name ;
	
	// The JSON and XML key is "orderinfo" even though the field and its accessors use the name
	// orderlist.
	@XStreamImplicit(itemFieldName="orderinfo") 
	@JsonProperty("orderinfo")
	private List orderlist;
	
	@XStreamAlias("groupname")
	@XStreamAsAttribute
	private String groupname;
	/**
	 * @return 返回 actioninfo。
	 */
	public List getActioninfo() {
		return actioninfo;
	}

	/* （非 Javadoc）
	 * @see nc.vo.wa.component.IMapToVO#getAttributesMap()
	 */
	@JsonIgnore
	@Override
	public Map getAttributesMap() {
		return null;
	}

	/**
	 * @return 返回 contactlist。
	 */
	public ContactList getContactlist() {
		return contactlist;
	}

	/**
	 * @return the entityName
	 */
	@JsonIgnore
	@Override
	public String getEntityName() {
		return null;
	}

	/**
	 * @return the groupname
	 */
	public String getGroupname() {
		return groupname;
	}

	/**
	 * @return 返回 name。
	 */
	public String getName() {
		return name;
	}

	/* （非 Javadoc）
	 * @see nc.vo.wa.component.IMapToVO#getNewVO()
	 */
	@JsonIgnore
	@Override
	public IMapToVO getNewVO() {
		// Returns null rather than a new instance, unlike ShowAttributeVO, so a caller that builds
		// groups through getNewVO gets nothing back.
		return null;
	}

	/**
	 * @return 返回 orderlist。
	 */
	public List getOrderlist() {
		return orderlist;
	}

	/**
	 * @return 返回 row。
	 */
	public List getRow() {
		return row;
	}

	/* （非 Javadoc）
	 * @see nc.vo.pub.ValueObject#getVOKey()
	 */
	@JsonIgnore
	@Override
	public String getVOKey() {
		return null;
	}

	/* （非 Javadoc）
	 * @see nc.vo.pub.ValueObject#isNeedKey()
	 */
	@JsonIgnore
	@Override
	public boolean isNeedKey() {
		return false;
	}

	/* （非 Javadoc）
	 * @see nc.vo.wa.component.IMapToVO#isNull()
	 */
	@JsonIgnore
	@Override
	public boolean isNull() {
		return false;
	}

	/**
	 * @param actioninfo 要设置的 actioninfo。
	 */
	public void setActioninfo(List actioninfo) {
		this.actioninfo = actioninfo;
	}

	/* （非 Javadoc）
	 * @see nc.vo.wa.component.IMapToVO#setAttributes(java.util.Map)
	 */
	@JsonIgnore
	@Override
	public void setAttributes(Map map) {
	}

	/**
	 * @param contactlist 要设置的 contactlist。
	 */
	public void setContactlist(ContactList contactlist) {
		this.contactlist = contactlist;
	}

	
	/**
	 * @param groupname the groupname to set
	 */
	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	/**
	 * @param name 要设置的 name。
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param orderlist 要设置的 orderlist。
	 */
	public void setOrderlist(List orderlist) {
		this.orderlist = orderlist;
	}

	/**
	 * @param row 要设置的 row。
	 */
	public void setRow(List row) {
		this.row = row;
	}

	/**
	 * @throws ValidationException
	 * @see nc.vo.pub.ValueObject#validate()
	 */
	@JsonIgnore
	@Override
	public void validate() throws ValidationException {
	}

}
