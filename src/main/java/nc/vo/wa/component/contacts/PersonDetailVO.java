/*
 * Builds the detail record of one person from a loosely typed map and serialises it under the root
 * name "persondetail". setAttributes copies scalar strings, turns the "personGroup" list into
 * GroupVO objects and the "extensionInfo" list into two-item rows, then clears the isnull flag
 * once anything was filled. XStream writes groups and contact info as repeated "group" and
 * "contactinfo" elements without a wrapper, Jackson uses the same names, and isnull is left out of
 * both.
 */
package nc.vo.wa.component.contacts;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;
import nc.vo.wa.component.common.ContactInfoVO;
import nc.vo.wa.component.struct.ItemVO;
import nc.vo.wa.component.struct.RowVO;

import ufida.fasterxml.jackson.annotation.JacksonClassSingleElement;
import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;
import ufida.thoughtworks.xstream.annotations.XStreamOmitField;

@JsonClassAlias("persondetail")
@JsonIgnoreProperties({"primaryKey", "dirty"})
@JsonRootName("persondetail")
@XStreamAlias("persondetail")
@JacksonClassSingleElement
public class PersonDetailVO extends ValueObject implements IMapToVO {
@XStreamAlias("company")
	private String company;
// Filled only through its setter; setAttributes never reads contact information from the map, and
// the emptiness check ignores this list.
@XStreamImplicit(itemFieldName = "contactinfo")
@JsonProperty("contactinfo")
private List<ContactInfoVO> contactinfolist;
@JsonProperty("data")
@XStreamAlias("data")
private List<RowVO>  data;
@XStreamAlias("dept")
private String dept;
@XStreamAlias("email")
private String email;
@XStreamAlias("mobileno")
private String mobileno;
@XStreamAlias("name")
private String name;
@XStreamAlias("officephone")
private String officephone;
@XStreamImplicit(itemFieldName = "group")
@JsonProperty("group")
private List<GroupVO> persongrouplist;
@XStreamAlias("photo")
private String photo;
@XStreamAlias("position")
private String position;
@XStreamAlias("psnid")
private String psnid;
@XStreamAlias("sex")
private String sex;
@JsonIgnore
@Override
public Map getAttributesMap() {
	return null;

}
public String getCompany() {
	return company;
}
public List<ContactInfoVO> getContactinfolist() {
	return contactinfolist;
}
public List<RowVO> getData() {
	return data;
}
public String getDept() {
	return dept;
}
public String getEmail() {
	return email;
}
@Override
	public String getEntityName() {
		return null;
	}
public String getMobileno() {
	return mobileno;
}
public String getName() {
	return name;
}
@JsonIgnore
@Override
	public IMapToVO getNewVO() {
		return new PersonDetailVO();
	}
public String getOfficephone() {
	return officephone;
}
public List<GroupVO> getPersongrouplist() {
	return persongrouplist;
}
public String getPhoto() {
	return photo;
}
public String getPosition() {
	return position;
}
public String getPsnid() {
	return psnid;
}
public String getSex() {
	return sex;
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
// Starts true and is only ever set to false, by setAttributes; the plain setters do not touch it,
// so an instance built only through setters still reports isNull() as true.
@JsonIgnore	
@XStreamOmitField
private boolean isnull = true;
@JsonIgnore
@Override
public boolean isNull() {
	return isnull;
}
@JsonIgnore
@Override
public void setAttributes(Map map) {
	if(map!=null){
	// The company comes from the "buzunit" key, not "company". Every scalar below is overwritten
	// on each call, becoming null when its key is absent, and a non-String value throws
	// ClassCastException.
	this.company = (String) map.get("buzunit");
	this.dept = (String)map.get("dept");
	this.email = (String) map.get("email");
	this.mobileno = (String) map.get("mobileno");
	this.name = (String) map.get("name");
	this.officephone = (String) map.get("officephone");
	// "job" takes precedence over "position" when present
	if(map.containsKey("job")) {
		this.position = (String)map.get("job");
	}else{
		this.position = (String)map.get("position");
	}
	this.photo = (String) map.get("photo");
	this.psnid = (String) map.get("psnid");
	this.sex = (String) map.get("sex");
	// The two lists are replaced only when their keys are present, so if a later call lacks them,
	// the lists from the earlier call stay. Each element must be a Map, or the loop throws
	// ClassCastException.
	List<Map> value = (List<Map>) map.get("personGroup");
	if(value!=null)
	{
	persongrouplist = new ArrayList<GroupVO>();
	for(Map map2:value) {
		GroupVO groupvo = new GroupVO();
		groupvo.setAttributes(map2);
		persongrouplist.add(groupvo);
	}
	}
	// each extension entry becomes a row of caption and value
	List<Map> value2 = (List<Map>) map.get("extensionInfo");
	if(value2!=null){
		data = new ArrayList<RowVO>();
		for(Map map2:value2) {
			RowVO rowvo = new RowVO();
			List<ItemVO> itemvo = new ArrayList<ItemVO>();
			// Both items get an empty string as first argument; an entry lacking displaycaption or
			// displayvalue yields an item whose second argument is null.
			ItemVO item1 = new ItemVO("", (String)map2.get("displaycaption"));
			ItemVO item2 = new ItemVO("", (String)map2.get("displayvalue"));
			itemvo.add(item1);
			itemvo.add(item2);
			rowvo.setItem(itemvo);
			data.add(rowvo);
		}
	}
	// contactinfolist is not part of this test. An empty personGroup or extensionInfo list still
	// counts because the list object is non-null: a map holding only "extensionInfo" mapped to an
	// empty list makes isNull() false.
	if(company!=null||data!=null||dept!=null||email!=null||mobileno!=null||name!=null||officephone!=null||persongrouplist!=null||photo!=null||position!=null||psnid!=null||sex!=null){
		isnull = false;
	}
	}
}
public void setCompany(String company) {
	this.company = company;
}
public void setContactinfolist(List<ContactInfoVO> contactinfolist) {
	this.contactinfolist = contactinfolist;
}
public void setData(List<RowVO> data) {
	this.data = data;
}
public void setDept(String dept) {
	this.dept = dept;
}
public void setEmail(String email) {
	this.email = email;
}
public void setMobileno(String mobileno) {
	this.mobileno = mobileno;
}
public void setName(String name) {
	this.name = name;
}
public void setOfficephone(String officephone) {
	this.officephone = officephone;
}
public void setPersongrouplist(List<GroupVO> persongrouplist) {
	this.persongrouplist = persongrouplist;
}
public void setPhoto(String photo) {
	this.photo = photo;
}
public void setPosition(String position) {
	this.position = position;
}
public void setPsnid(String psnid) {
	this.psnid = psnid;
}
public void setSex(String sex) {
	this.sex = sex;
}
@JsonIgnore
@Override
public void validate() throws ValidationException {
	
}

}
