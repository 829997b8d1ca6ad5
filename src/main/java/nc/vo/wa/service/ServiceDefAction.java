/*
 * Describes one action entry under a component: XStream maps an action element's actiontype and
 * isenable children onto the two fields. The enable flag is a boxed Boolean, so a missing element
 * leaves null.
 */
package nc.vo.wa.service;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;

import ufida.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("action")
public class ServiceDefAction extends ValueObject {

	@XStreamAlias("actiontype")
	private String m_actiontype;

	@XStreamAlias("isenable")
	private Boolean m_isenable;
	
	public String getActiontype() {
		return m_actiontype;
	}
	/**
	 * Returns null, so no entity name is reported.
	 */
	@Override
	public String getEntityName() {
		return null;
	}

	public Boolean getIsEnable() {
		return m_isenable;
	}
	
	public void setActiontype(String actionType) {
		m_actiontype = actionType;
	}
	
	public void setIsEnable(Boolean isEnable) {
		m_isenable = isEnable;
	}
	@Override
	public void validate() throws ValidationException {

	}
	/**
	 * Returns the action type, which is null if it was never set.
	 */
	@Override
  public String toString(){
		return this.m_actiontype;
	}

}
