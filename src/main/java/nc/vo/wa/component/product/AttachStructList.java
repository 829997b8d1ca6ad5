/*
 * Wraps a list of Attach records under an attachstructlist element for JSON and XML. The list is
 * written as repeated attachstruct entries rather than inside a nested collection element. The
 * IMapToVO methods are stubs that return null or false.
 */
package nc.vo.wa.component.product;

import java.util.List;
import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JacksonClassSingleElement;
import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;
import ufida.thoughtworks.xstream.annotations.XStreamOmitField;

@JacksonClassSingleElement
@JsonClassAlias("attachstructlist")
@JsonIgnoreProperties(value = { "primaryKey", "dirty" })
@JsonRootName("attachstructlist")
@XStreamAlias("attachstructlist")
public class AttachStructList extends ValueObject implements IMapToVO {
	
	// XStreamImplicit drops the wrapping element, so each Attach appears directly as an
	// attachstruct child of attachstructlist. The JSON property carries the same attachstruct
	// name. A null list is stored and returned as is, and the setter keeps the caller's list
	// reference rather than a copy.
	@JsonProperty("attachstruct")
	@XStreamImplicit(itemFieldName="attachstruct")
	private List<Attach> list;
	
	@JsonIgnore
	@XStreamOmitField
	private boolean isnull = true;

	@JsonIgnore
	public Map getAttributesMap() {
		return null;
	}

	@JsonIgnore
	public String getEntityName() {
		return null;
	}

	public List<Attach> getList() {
		return list;
	}

	@JsonIgnore
	public IMapToVO getNewVO() {
		return null;
	}

	@JsonIgnore
	public String getVOKey() {
		return null;
	}

	@JsonIgnore
	public boolean isNeedKey() {
		return false;
	}

	@JsonIgnore
	public boolean isNull() {
		return false;
	}

	@JsonIgnore
	public void setAttributes(Map values) {
		
	}

	public void setList(List<Attach> list) {
		this.list = list;
	}

	@JsonIgnore
	public void validate() throws ValidationException {
		
	}
	
}
