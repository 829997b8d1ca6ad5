/*
 * Summarizes one lead as id, name and type strings, and GroupVO lists these as leadinfo elements.
 * No field carries an annotation, so each maps to a key or element with the same name. The
 * IMapToVO methods are stubs that return null or false or do nothing.
 */
package nc.vo.wa.component.lead;

import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;

@JsonClassAlias("leadinfo")
@JsonIgnoreProperties({ "primaryKey", "dirty" })
@JsonRootName("leadinfo")
@XStreamAlias("leadinfo")
public class LeadInfo extends ValueObject implements IMapToVO{
    
	 private String leadid;
	
	 private String leadname;
	 
	 private String leadtype;
	 
	public String getLeadid() {
		return leadid;
	}
	public void setLeadid(String leadid) {
		this.leadid = leadid;
	}
	public String getLeadname() {
		return leadname;
	}
	public void setLeadname(String leadname) {
		this.leadname = leadname;
	}
	// Jackson derives the property name leadtype from this accessor, which keeps the letter after
	// get in lowercase, so it matches the field, while XStream reads the field itself.
	public String getleadtype() {
		return leadtype;
	}
	public void setleadtype(String leadtype) {
		this.leadtype = leadtype;
	}
	
	// Hidden from JSON by @JsonIgnore, like every stub below.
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
