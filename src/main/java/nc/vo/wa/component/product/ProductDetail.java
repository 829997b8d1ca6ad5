/*
 * Represents a page element made of a name attribute and a list of WAGroup entries, serialized
 * with the root and alias page in JSON and XML. The groups are written as repeated group children.
 * The IMapToVO hooks are stubs that return null or false.
 */
package nc.vo.wa.component.product;

import java.util.List;
import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;
import nc.vo.wa.component.struct.WAGroup;

import ufida.fasterxml.jackson.annotation.JacksonClassSingleElement;
import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamAsAttribute;
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;
import ufida.thoughtworks.xstream.annotations.XStreamOmitField;

@JacksonClassSingleElement
@JsonClassAlias("page")
@JsonIgnoreProperties(value = { "primaryKey", "dirty" })
@JsonRootName("page")
@XStreamAlias("page")
public class ProductDetail extends ValueObject implements IMapToVO {
	
	// XStreamImplicit writes each WAGroup straight into the page element as a group child. The
	// JSON side uses the property name group for the same list.
	@JsonProperty("group")
	@XStreamImplicit(itemFieldName="group")
	private List<WAGroup> contentlist;
	
	@JsonIgnore
	@XStreamOmitField
	private boolean isnull = true;
	
	// XStreamAsAttribute makes the name an attribute of the page element in XML rather than a
	// child element. In JSON it is a plain name property.
	@JsonProperty("name")
	@XStreamAsAttribute
	private String name;

	@JsonIgnore
	public Map getAttributesMap() {
		return null;
	}

	public List<WAGroup> getContentlist() {
		return contentlist;
	}

	@JsonIgnore
	public String getEntityName() {
		return null;
	}

	public String getName() {
		return name;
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

	// Ignores the supplied map, so neither the name nor the group list is filled from it.
	@JsonIgnore
	public void setAttributes(Map values) {
		
	}

	public void setContentlist(List<WAGroup> contentlist) {
		this.contentlist = contentlist;
	}

	public void setName(String name) {
		this.name = name;
		
	}

	@JsonIgnore
	public void validate() throws ValidationException {
		
	}
	
}
