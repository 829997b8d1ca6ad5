/*
 * Wraps a customer's credit status as a list of WAGroup entries, written under the element name
 * "customercreditstatus". In XML each entry is a separate "group" element placed directly inside
 * the root; in JSON the list is the "group" property. No method here changes isnull, so isNull
 * returns true for every instance built through this class.
 */
package nc.vo.wa.component.customer;

import java.util.List;
import java.util.Map;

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
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;
import ufida.thoughtworks.xstream.annotations.XStreamOmitField;

@SuppressWarnings("unchecked")
// 客户信用状态属性类
@JsonClassAlias("customercreditstatus")
@JacksonClassSingleElement
@JsonIgnoreProperties({ "primaryKey", "dirty" })
@JsonRootName("customercreditstatus")
@XStreamAlias("customercreditstatus")
public class CustomerCreditStatus extends ValueObject implements IMapToVO {

	// The implicit mapping removes the wrapper element around the list. A null or empty list
	// therefore leaves the root element with no group children.
	@JsonProperty("group")
	@XStreamImplicit(itemFieldName = "group")
	private List<WAGroup> group;// 信息类别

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

	// Returns the stored list reference, not a copy, so edits through it change this object.
	public List<WAGroup> getGroup() {
		return group;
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

	// The map is not read, so the group list can only be set through setGroup or by
	// deserialization.
	@Override
	@JsonIgnore
	public void setAttributes(Map map) {

	}

	public void setGroup(List<WAGroup> group) {
		this.group = group;
	}

	@Override
	@JsonIgnore
	public void validate() throws nc.vo.pub.ValidationException {

	}

}
