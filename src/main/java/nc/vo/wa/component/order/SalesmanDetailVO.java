/*
 * Holds a salesperson's details as a salesmandetail element: name, company, department and title
 * as Strings, plus a list of ContactInfoVO entries. In XML the contact entries are written as
 * repeated contactinfo children with no wrapper element, and the JSON property is also
 * contactinfo. Fields without annotations keep their own names in both formats. The IMapToVO
 * methods are JsonIgnore and only return null or false or do nothing, so values get in through the
 * setters or the serializers.
 */
package nc.vo.wa.component.order;

import java.util.List;
import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;
import nc.vo.wa.component.taskcenter.ContactInfoVO;

import ufida.fasterxml.jackson.annotation.JacksonClassSingleElement;
import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;

@JacksonClassSingleElement
@JsonClassAlias("salesmandetail")
@JsonIgnoreProperties({"primaryKey","dirty"})
@JsonRootName("salesmandetail")
@XStreamAlias("salesmandetail")
public class SalesmanDetailVO extends ValueObject implements IMapToVO {
	
	@Override
	@JsonIgnore
	public Map getAttributesMap() {
		return null;
	}
	@Override
	@JsonIgnore
	public String getEntityName() {
		return null;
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
	@JsonIgnore
	@Override
	public void validate() throws ValidationException {
	}
	
	private String name;
	
	private String company;
	
	private String department;
	
	private String title;

	// Each ContactInfoVO becomes its own contactinfo element directly under salesmandetail, so two
	// entries give two sibling elements.
	@JsonProperty("contactinfo")
	@XStreamImplicit(itemFieldName="contactinfo")
	private List<ContactInfoVO> contactinfo;

	public String getName() {
		return name;
	}

	public String getCompany() {
		return company;
	}

	public String getDepartment() {
		return department;
	}

	public String getTitle() {
		return title;
	}

	// Returns the stored list, not a copy; it is null until setContactinfo is called.
	public List<ContactInfoVO> getContactinfo() {
		return contactinfo;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContactinfo(List<ContactInfoVO> contactinfo) {
		this.contactinfo = contactinfo;
	}
}
