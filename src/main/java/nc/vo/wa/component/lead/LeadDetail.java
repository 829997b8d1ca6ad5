/*
 * Carries one lead's detail: its id, customer and name, plus a list of Group sections that each
 * hold rows. It is serialized under the root name leaddetail for both Jackson and XStream. The
 * three strings use their field names as keys or elements, while contentlist is renamed to group.
 * All IMapToVO methods are stubs, so isNull is false and validate accepts any state, even all
 * fields null.
 */
package nc.vo.wa.component.lead;

import java.util.List;
import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JacksonClassSingleElement;
import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;

@JsonClassAlias("leaddetail")
@JsonIgnoreProperties({ "primaryKey", "dirty" })
@JsonRootName("leaddetail")
@XStreamAlias("leaddetail")
@JacksonClassSingleElement
public class LeadDetail extends ValueObject implements IMapToVO{
	
	// Not annotated, so XStream writes it as a leadid child element and Jackson as the key leadid;
	// the same holds for the two strings below.
	private String leadid;
	private String leadcustomer;
	private String leadname;
	// Renamed to "group" in JSON and written in XML as repeated group elements with no wrapper, so
	// the name contentlist itself never appears.
	@JsonProperty("group")
    @XStreamImplicit(itemFieldName="group")
	private List<Group> contentlist;
	
	
	public String getLeadid() {
		return leadid;
	}
	public String getLeadname() {
		return leadname;
	}
	public void setLeadname(String leadname) {
		this.leadname = leadname;
	}
	public void setLeadid(String leadid) {
		this.leadid = leadid;
	}
	public String getLeadcustomer() {
		return leadcustomer;
	}
	public void setLeadcustomer(String leadcustomer) {
		this.leadcustomer = leadcustomer;
	}
	public List<Group> getContentlist() {
		return contentlist;
	}
	public void setContentlist(List<Group> contentlist) {
		this.contentlist = contentlist;
	}
	// Hidden from JSON, like each stub below.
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
		return null;
	}
	@JsonIgnore
	@Override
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
	@Override
	@JsonIgnore
	public void validate() throws ValidationException {
		
	}
	 
}
