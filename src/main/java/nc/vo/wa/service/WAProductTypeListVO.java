/*
 * Describes one product type read from a producttypelist element: an id, a name and a list of
 * service codes. The accessors use lower-case names such as gettypeid rather than bean-style
 * capitals.
 */
package nc.vo.wa.service;

import java.util.List;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;

import ufida.thoughtworks.xstream.annotations.XStreamAlias;

@XStreamAlias("producttypelist")
public class WAProductTypeListVO extends ValueObject {

	/**
	 * Not implicit, so XStream expects a servicecodelist wrapper element whose children are the
	 * string items.
	 */
	@XStreamAlias("servicecodelist")
	private List<String> servicecodelist;

	@XStreamAlias("typeid")
	private String typeid;

	@XStreamAlias("typename")
	private String typename;
	
	@Override
	public String getEntityName() {
		return null;
	}

	public List<String> getservicecodelist() {
		return this.servicecodelist;
	}

	public String gettypeid() {
		return this.typeid;
	}

	public String gettypename() {
		return this.typename;
	}

	public void setservicecodelist(List<String> value) {
		servicecodelist = value;
	}

	public void settypeid(String value) {
		typeid = value;
	}

	public void settypename(String value) {
		typename = value;
	}

	/**
	 * Performs no checks; any values pass.
	 */
	@Override
	public void validate() throws ValidationException {

	}
	/**
	 * Returns the type name, which is null if it was never set.
	 */
	@Override
  public String toString(){
		return this.typename;
	}
}
