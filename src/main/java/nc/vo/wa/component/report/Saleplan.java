/*
 * Gives an entry of the sales plan list a type of its own and no fields, so that JSON and XStream
 * both read and write it under the name "saleplan".
 */
package nc.vo.wa.component.report;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;

import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * One entry of the sales plan list, serialized as "saleplan".
 */
@JsonRootName(value = "saleplan")
@JsonClassAlias(value = "saleplan")
@XStreamAlias(value = "saleplan")
@JsonIgnoreProperties({ "primaryKey", "dirty" })
public class Saleplan extends ValueObject {

	private static final long serialVersionUID = 1L;

	// Kept out of JSON; returns null, as there is no entity name.
	@JsonIgnore
	public String getEntityName() {
		return null;
	}

	// Accepts every value, since there is nothing to check.
	@JsonIgnore
	public void validate() throws ValidationException {
	}
}
