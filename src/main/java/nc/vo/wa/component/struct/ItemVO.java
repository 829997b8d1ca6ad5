/*
 * Holds one cell of a row for the JSON and XML forms: name and id are written as attributes, each
 * entry of value is written as its own value element, and the rest are plain properties. The
 * constructors set only name and value; the others are filled through the setters, and id is
 * written to directly.
 */
package nc.vo.wa.component.struct;

import java.util.ArrayList;
import java.util.List;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;

import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamAsAttribute;
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;

/**
 * 行中的一个单元格：名称、编号、值列表及显示属性
 */
@XStreamAlias("item")
@JsonRootName("item")
@JsonIgnoreProperties({ "primaryKey", "dirty" })
@JsonClassAlias("item")
public class ItemVO extends ValueObject {

	private static final long serialVersionUID = 1L;

	// Written as the attribute name in XML and under "@name" in JSON.
	@JsonProperty("@name")
	@XStreamAlias("name")
	@XStreamAsAttribute
	private String name;

	// A public field with no setter; it is written to directly and read through getId.
	@JsonProperty("@id")
	@XStreamAlias("id")
	@XStreamAsAttribute
	public String id;

	// Implicit list: XML repeats a value element per entry with no wrapping element, and JSON
	// writes an array under "value".
	@JsonProperty("value")
	@XStreamImplicit(itemFieldName = "value")
	private List<String> value;

	// These plain string properties are set only through their setters and are null until then.
	private String checkstatus;

	private String mode;

	private String readonly;

	private String referid;

	private String refertype;

	private String valuedesc;

	private ShowAttributeVO showattribute;

	// One cell with a single value, e.g. ("amount", "12") gives name "amount" and value ["12"].
	public ItemVO(String name, String value) {
		this.name = name;
		// A fresh list holding the one value, so a later add to getValue does not touch the
		// caller's data.
		this.value = new ArrayList<String>();
		this.value.add(value);
	}

	// Keeps the list it is given, not a copy, so later changes to it show in this cell; the raw
	// List type lets non-String entries in.
	public ItemVO(String name, List value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}

	public List<String> getValue() {
		return value;
	}

	public String getCheckstatus() {
		return checkstatus;
	}

	public void setCheckstatus(String checkstatus) {
		this.checkstatus = checkstatus;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getReadonly() {
		return readonly;
	}

	public void setReadonly(String readonly) {
		this.readonly = readonly;
	}

	public String getReferid() {
		return referid;
	}

	public void setReferid(String referid) {
		this.referid = referid;
	}

	public String getRefertype() {
		return refertype;
	}

	public void setRefertype(String refertype) {
		this.refertype = refertype;
	}

	public String getValuedesc() {
		return valuedesc;
	}

	public void setValuedesc(String valuedesc) {
		this.valuedesc = valuedesc;
	}

	public ShowAttributeVO getShowattribute() {
		return showattribute;
	}

	public void setShowattribute(ShowAttributeVO showattribute) {
		this.showattribute = showattribute;
	}

	// Kept out of JSON; there is no entity name, so null.
	public @JsonIgnore
	String getEntityName() {
		return null;
	}

	// Kept out of JSON; nothing is checked.
	public @JsonIgnore
	void validate() throws ValidationException {
	}
}
