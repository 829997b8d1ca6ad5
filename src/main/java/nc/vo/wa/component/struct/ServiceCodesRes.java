/*
 * Collects ServiceCodeRes results under a "servicecodesres" root; each entry is written as a
 * repeated "servicecoderes" element.
 */
package nc.vo.wa.component.struct;

import java.util.ArrayList;
import java.util.List;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;

import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;

/**
 * 结果参数
 */
@JsonRootName(value="servicecodesres")
@JsonIgnoreProperties({ "primaryKey", "dirty" })
@XStreamAlias(value = "servicecodesres")
public class ServiceCodesRes extends ValueObject {
	// Starts as an empty ArrayList, so getScres can be added to right away; setScres replaces the
	// list with whatever it is given, including null.
	@JsonProperty(value = "servicecoderes")
	@XStreamImplicit(itemFieldName = "servicecoderes")
	List<ServiceCodeRes> scres = new ArrayList<ServiceCodeRes>();

	public @JsonIgnore
	String getEntityName() {
		return null;
	}

	// Returns the live list, not a copy, so additions through it change this object.
	public @JsonIgnore
	List<ServiceCodeRes> getScres() {
		return scres;
	}

	public @JsonIgnore
	void setScres(List<ServiceCodeRes> scres) {
		this.scres = scres;
	}

	public @JsonIgnore
	void validate() throws ValidationException {
	}

}
