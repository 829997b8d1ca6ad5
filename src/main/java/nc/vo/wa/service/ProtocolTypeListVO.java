/*
 * Carries one protocol type, an id and a name, as a ValueObject that XStream reads from a
 * protocoltypelist element whose protocoltypeid and protocoltypename children fill the two fields.
 * Apart from the aliases, it is a plain holder with accessors.
 */
package nc.vo.wa.service;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;

import ufida.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("protocoltypelist")
public class ProtocolTypeListVO extends ValueObject {

	private static final long serialVersionUID = 1L;
	@XStreamAlias("protocoltypeid")
	private String protocoltypeid;

	@XStreamAlias("protocoltypename")
	private String protocoltypename;

	/**
	 * Returns null, so no entity name is reported.
	 */
	@Override
	public String getEntityName() {
		return null;
	}

	public String getProtocolTypeID() {
		return this.protocoltypeid;
	}
	
	public String getProtocolTypeName() {
		return this.protocoltypename;
	}

	public void setProtocolTypeID(String protocoltypeid) {
		this.protocoltypeid = protocoltypeid;
	}
	
	public void setProtocolTypeName(String protocoltypename) {
		this.protocoltypename = protocoltypename;
	}
	
	/**
	 * Performs no checks; any values, including nulls, pass.
	 */
	@Override
	public void validate() throws ValidationException {

	}

}
