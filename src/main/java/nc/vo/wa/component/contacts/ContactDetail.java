/*
 * Holds one contact's detail for JSON and XML exchange under the name contactdetail: ids, name,
 * sex, title, a main flag, its contact info entries and the groups it belongs to. Values enter
 * only through the setters or deserialization, since setAttributes does nothing with its map. Each
 * interface method answers with a fixed null or false. The scalar fields ismain, name, sex and
 * title are declared at the end of the class.
 */
package nc.vo.wa.component.contacts;

import java.util.List;
import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;
import nc.vo.wa.component.common.ContactInfoVO;
import nc.vo.wa.component.struct.WAGroup;

import ufida.fasterxml.jackson.annotation.JacksonClassSingleElement;
import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;

@JacksonClassSingleElement
@JsonClassAlias ( "contactdetail" )
@JsonIgnoreProperties ({"primaryKey","dirty"})
@JsonRootName ( "contactdetail" )
@XStreamAlias( "contactdetail" )
public class ContactDetail extends ValueObject implements IMapToVO {

	private String contactid;

	private String customerid;



	// In XML each ContactInfoVO becomes its own sibling contactinfo element with no wrapping list
	// element; in JSON the list appears under the key contactinfo.
	@JsonProperty ( "contactinfo" )
	@XStreamImplicit ( itemFieldName = "contactinfo" )
	private List<ContactInfoVO> contactinfo;

	// Serialized under the name group in both JSON and XML, not under the field name grouplist. It
	// has no getter or setter, so code outside the class reaches it only through serialization.
	@JsonProperty ( "group" )
	@XStreamImplicit ( itemFieldName = "group" )
	private List<WAGroup> grouplist;

	public String getContactid() {
		return contactid;
	}

	public List<ContactInfoVO> getContactinfo() {
		return contactinfo;
	}

	public String getCustomerid() {
		return customerid;
	}

	@Override
	@JsonIgnore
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

	public String getSex() {
		return sex;
	}

	public String getTitle() {
		return title;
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

	// Leaves every field unchanged, so a Map passed here adds no values to this VO.
	@Override
	@JsonIgnore
	public void setAttributes(Map map) {
	}

	public void setContactid(String contactid) {
		this.contactid = contactid;
	}

	public void setContactinfo(List<ContactInfoVO> contactinfo) {
		this.contactinfo = contactinfo;
	}

	public void setCustomerid(String customerid) {
		this.customerid = customerid;
	}

	public void setIsmain(String ismain) {
		this.ismain = ismain;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	@JsonIgnore
	public void validate() throws ValidationException {
	}

	@JsonIgnore
	@Override
	public Map getAttributesMap() {
		return null;
	}

	private String ismain;

	private String name;

	private String sex;

	private String title;

}
