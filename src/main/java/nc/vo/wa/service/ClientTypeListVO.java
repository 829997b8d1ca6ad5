/*
 * Carries one client type, an id and a name, as a ValueObject whose fields XStream maps to the
 * clienttypeid and clienttypename elements. Unlike its sibling classes it has no class-level
 * alias.
 */
package nc.vo.wa.service;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;

import ufida.thoughtworks.xstream.annotations.XStreamAlias;

public class ClientTypeListVO extends ValueObject {

	private static final long serialVersionUID = 1L;
	@XStreamAlias("clienttypeid")
	private String clienttypeid;

	@XStreamAlias("clienttypename")
	private String clienttypename;
	/**
	 * Returns null, so this value object reports no entity name.
	 */
	@Override
	public String getEntityName() {
		return null;
	}

	public String getClientTypeID() {
		return this.clienttypeid;
	}
	
	public String getClientTypeName() {
		return this.clienttypename;
	}

	public void setClientTypeID(String clienttypeid) {
		this.clienttypeid = clienttypeid;
	}
	
	public void setClientTypeName(String clienttypename) {
		this.clienttypename = clienttypename;
	}
	
	/**
	 * Performs no checks, so any values, including nulls, pass.
	 */
	@Override
	public void validate() throws ValidationException {

	}

}
