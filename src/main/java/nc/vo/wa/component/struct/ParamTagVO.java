/*
 * Carries one named parameter: an id, an optional Class, and a list of string values, with a
 * cached ItemVO built from the id and values. The two-argument constructor seeds a one-element
 * value list; getItemVO creates its ItemVO on the first call and returns that same instance
 * afterwards.
 */
package nc.vo.wa.component.struct;

import java.util.ArrayList;
import java.util.List;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;

import ufida.fasterxml.jackson.annotation.JacksonArraySingleElement;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamAsAttribute;
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;

/** 
 * 请求参数或结果参数
 */
@JsonRootName(value = "Params")
@JsonIgnoreProperties({ "primaryKey", "dirty" })
@XStreamAlias(value = "Params")
public class ParamTagVO extends ValueObject {

	private static final long serialVersionUID = 2735184244008763224L;

	// Named "@id" in JSON, while XStream writes it as an id attribute on the Params element
	// instead of a child element.
	@JsonProperty(value = "@id")
	@XStreamAlias(value = "id")
	@XStreamAsAttribute
	private String id = null;

	@XStreamAlias(value = "idclass")
	@JsonProperty(value = "idclass")
	private Class idclass = null;

	private ItemVO iv = null;

	@JsonProperty(value = "value")
	@JacksonArraySingleElement
	@XStreamImplicit(itemFieldName = "value")
	private List<String> value = null;

	public ParamTagVO() {
	}

	// Wraps entry in a new one-element list, e.g. ("code", "A1") gives id "code" and value ["A1"].
	public ParamTagVO(String id, String entry) {
		this.id = id;
		value = new ArrayList<String>();
		value.add(entry);
	}

	public @JsonIgnore
	String getEntityName() {
		return null;
	}

	public String getId() {
		return id;
	}

	@JsonIgnore
	public Class getIdclass() {
		return idclass;
	}

	@JsonIgnore
	public ItemVO getItemVO() {

		// Built once from the id and value current at the first call; later setId or setValue
		// calls do not refresh the cached ItemVO.
		if (iv == null)
			iv = new ItemVO(this.getId(), this.getValue());

		return iv;

	}

	// Returns the stored list itself, which is null for an instance made with the no-argument
	// constructor until setValue is called.
	public List getValue() {
		return value;
	}

	public void setId(String id) {
		this.id = id;
	}

	@JsonIgnore
	public void setIdclass(Class idclass) {
		this.idclass = idclass;
	}

	public void setValue(List value) {
		this.value = value;
	}

	public @JsonIgnore
	void validate() throws ValidationException {
	}

}
