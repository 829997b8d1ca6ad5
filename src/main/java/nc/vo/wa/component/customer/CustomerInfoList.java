/*
 * Lists customers as a list of GroupVO entries under the element name "customerinfolist". The Java
 * field is grouplist, but each entry is written as a "group" element directly inside the root in
 * XML, and the list is the "group" property in JSON. Although the class declares an isnull field,
 * isNull returns a constant false.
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
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;
import ufida.thoughtworks.xstream.annotations.XStreamOmitField;

@SuppressWarnings("unchecked")
// 客户名单属性类
@JsonClassAlias("customerinfolist")
@JacksonClassSingleElement
@JsonIgnoreProperties({ "primaryKey", "dirty" })
@JsonRootName("customerinfolist")
@XStreamAlias("customerinfolist")
public class CustomerInfoList extends ValueObject implements IMapToVO {

	// The wire name "group" differs from the field name grouplist. XStreamImplicit places each
	// GroupVO directly under the root with no wrapper element.
	@JsonProperty("group")
	@XStreamImplicit(itemFieldName = "group")
	private List<GroupVO> grouplist;

	// Kept out of both JSON and XML. isNull returns a constant rather than this field.
	@JsonIgnore
	@XStreamOmitField
	private boolean isnull = true;

	@Override
	@JsonIgnore
	public Map getAttributesMap() {
		return null;
	}

	@Override
	@JsonIgnore
	public String getEntityName() {
		return null;
	}

	// Returns the stored list reference, so changes made through it affect this object.
	public List<GroupVO> getGrouplist() {
		return grouplist;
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
		// Always false, regardless of whether grouplist is null or empty.
		return false;
	}

	@Override
	@JsonIgnore
	public void setAttributes(Map map) {

	}

	public void setGrouplist(List<GroupVO> grouplist) {
		this.grouplist = grouplist;
	}

	@Override
	@JsonIgnore
	public void validate() throws nc.vo.pub.ValidationException {

	}

}
