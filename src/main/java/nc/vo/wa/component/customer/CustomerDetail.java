/*
 * Holds a customer detail view as a title and a list of WAGroup entries. The list is stored in the
 * field group but written under the name "contentlist" in both JSON and XML. Unlike
 * CustomerCreditStatus, the list is not implicit in XML, so its items sit inside one "contentlist"
 * element. isnull has no setter, so isNull returns true for every instance built through this
 * class.
 */
package nc.vo.wa.component.customer;

import java.util.List;
import java.util.Map;

import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;
import nc.vo.wa.component.struct.WAGroup;

import ufida.fasterxml.jackson.annotation.JacksonClassSingleElement;
import ufida.fasterxml.jackson.annotation.JsonAddLevel;
import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamOmitField;

@SuppressWarnings("unchecked")
// 客户详细信息属性类
@JsonClassAlias("customerdetail")
@JacksonClassSingleElement
@JsonIgnoreProperties({ "primaryKey", "dirty" })
@JsonRootName("customerdetail")
@XStreamAlias("customerdetail")
public class CustomerDetail extends ValueObject implements IMapToVO {

	// The wire name is "contentlist" while the Java field and accessors use group. Renaming either
	// side alone breaks the match with consumers of the serialized form.
	@JsonAddLevel("contentlist")
	@JsonProperty("contentlist")
	@XStreamAlias("contentlist")
	private List<WAGroup> group;// 信息类别

	// Has no alias, so it is written as "title" from the field name.
	private String title;// 标题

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

	public List<WAGroup> getGroup() {
		return group;
	}

	@Override
	@JsonIgnore
	public IMapToVO getNewVO() {
		return null;
	}

	public String getTitle() {
		return title;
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

	@Override
	@JsonIgnore
	public void setAttributes(Map map) {

	}

	// Stores the list reference as given, without a copy and with null allowed.
	public void setGroup(List<WAGroup> group) {
		this.group = group;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	@JsonIgnore
	public void validate() throws nc.vo.pub.ValidationException {

	}

}
