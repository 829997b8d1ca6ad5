/*
 * Describes one component of the XML server configuration: XStream maps a wacomponent element onto
 * an id, a name, an enable flag, a version and the action entries under it. getAttributeNames,
 * getAttributeValue and setAttributeValue expose the four scalar fields by name, matched without
 * regard to case. The action list is reachable only through getAction and setAction.
 */
package nc.vo.wa.service;

import java.util.List;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;

import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;

@XStreamAlias("wacomponent")
public class ComponentIDVO extends ValueObject{
	private static final long serialVersionUID = 1L;
	@XStreamAlias("componentid")
	private String componentid;
	/**
	 * Implicit collection: each action child element becomes one ServiceDefAction, with no
	 * wrapping list element.
	 */
	@XStreamImplicit(itemFieldName = "action")
	private List<ServiceDefAction> m_action;
	@XStreamAlias("componentname")
	private String componentname;
	@XStreamAlias("isenable")
	private Boolean isenable;
	@XStreamAlias("version")
	private String version;
	@Override
	public String getEntityName() {
		return null;
	}
	/**
	 * Explicit no-argument constructor; all fields start null.
	 */
	public ComponentIDVO(){
		
	}
	
	public List<ServiceDefAction> getAction(){
		return this.m_action;
	}
	/**
	 * Stores the given list itself, so later changes to it show through getAction.
	 */
	public void setAction(List<ServiceDefAction> actionDefinations){
		this.m_action = actionDefinations;
	}
	public String getComponentid() {
		return componentid;
	}

	public void setComponentid(String value) {
		this.componentid = value;
	}
	
	public String getComponentname() {
		return componentname;
	}

	public void setComponentname(String value) {
		this.componentname = value;
	}
	
	public Boolean getIsEnable() {
		return isenable;
	}

	public void setIsEnable(Boolean value) {
		this.isenable = value;
	}
	
	public String getVersion() {
		return version;
	}

	public void setVersion(String value) {
		this.version = value;
	}
	
	@Override
	public void validate() throws ValidationException {

	}
	
	/**
	 * Returns the four scalar names in a fresh array on each call; the action list is not among
	 * them.
	 */
	public String[] getAttributeNames() {
	return new String[]{"componentid","componentname","isenable","version"};
	}

	/**
	 * Matching ignores case, so "ComponentName" returns componentname. An unknown name also
	 * returns null, so null alone cannot tell an unknown name from an unset field.
	 */
	public Object getAttributeValue(String attrname) {
		if("componentid".equalsIgnoreCase(attrname))
			return componentid;
		else if("componentname".equalsIgnoreCase(attrname))
			return componentname;
		else if("isenable".equalsIgnoreCase(attrname))
			return isenable;
		else if("version".equalsIgnoreCase(attrname))
			return version;
		return null;
	}

	/**
	 * Unknown names are ignored. Each value is cast to the field's type, so passing the String
	 * "true" for isenable throws ClassCastException, because only a Boolean fits.
	 */
	public void setAttributeValue(String name, Object value) {
		if("componentid".equalsIgnoreCase(name)){
			componentid = (String) value;
		}
		else if("componentname".equalsIgnoreCase(name)){
			componentname = (String)value;
		}
		else if("isenable".equalsIgnoreCase(name)){
			isenable = (Boolean)value;
		}
		else if("version".equalsIgnoreCase(name)){
			version = (String)value;
		}
	}
	
	/**
	 * Returns the component name, which is null if it was never set.
	 */
	@Override
  public String toString(){
		return this.componentname;
	}
}
