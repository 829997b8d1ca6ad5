/*
 * Holds a customer's card view as a name plus a list of Contactinfo items, written under the
 * element name "customersimpledetail". The list goes out as "contentlist" in both JSON and XML.
 * Because the XML mapping is not implicit, the items sit inside one contentlist element rather
 * than directly under the root. isnull has no setter, so isNull returns true for every instance
 * built through this class.
 */
package nc.vo.wa.component.customer;

import java.util.List;
import java.util.Map;

import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JacksonClassSingleElement;
import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamOmitField;

@SuppressWarnings("unchecked")
// 客户名片详细信息属性类
@JsonClassAlias("customersimpledetail")
@JacksonClassSingleElement
@JsonIgnoreProperties({ "primaryKey", "dirty" })
@JsonRootName("customersimpledetail")
@XStreamAlias("customersimpledetail")
public class CustomerSimpleDetail extends ValueObject implements IMapToVO {

	// Field and wire name agree here. The non-implicit XStream mapping keeps a contentlist wrapper
	// element around the items.
	@JsonProperty("contentlist")
	@XStreamAlias("contentlist")
	private List<Contactinfo> contentlist;

	private String name;// 名称

	@JsonIgnore
	@XStreamOmitField
	private boolean isnull = true;

	@Override
	@JsonIgnore
	public Map getAttributesMap() {
		return null;
	}

	// Returns the list reference itself, so edits through it change this object's content.
	public List<Contactinfo> getContentlist() {
		return contentlist;
	}

	@Override
	@JsonIgnore
	public String getEntityName() {
		return null;
	}

	public String getName() {
		return name;
	}

	@Override
	@JsonIgnore
	public IMapToVO getNewVO() {
		return null;
	}

	@Override
	@JsonIgnore
	public String getVOKey() {
		return null;
	}

	@Override
	@JsonIgnore
	public boolean isNeedKey() {
		return false;
	}

	@Override
	@JsonIgnore
	public boolean isNull() {
		return isnull;
	}

	// The map is ignored, so name and contentlist stay unchanged.
	@Override
	@JsonIgnore
	public void setAttributes(Map map) {

	}

	// Stores the given list without copying; null is accepted.
	public void setContentlist(List<Contactinfo> contentlist) {
		this.contentlist = contentlist;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	@JsonIgnore
	public void validate() throws nc.vo.pub.ValidationException {

	}

}
