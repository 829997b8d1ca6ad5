/*
 * Holds a list of GroupInfo items so they can be written to or read from JSON and XML under the
 * root name groupinfolist, with each item appearing as a groupinfo entry. Content goes in and out
 * only through setList and getList. The IMapToVO and ValueObject methods return null or false,
 * ignore their input and never throw.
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
@JsonIgnoreProperties({ "primaryKey", "dirty" })
@JsonRootName("groupinfolist")
@XStreamAlias("groupinfolist")
@JsonClassAlias("groupinfolist")
public class ProductDetailGroups extends ValueObject implements IMapToVO {

	// Both annotations keep this flag out of JSON and XML output.
	@JsonIgnore
	@XStreamOmitField
	private boolean isnull = true;

	// The implicit mapping writes items straight inside the root with no wrapping element, so two
	// groups give <groupinfolist><groupinfo>…</groupinfo><groupinfo>…</groupinfo></groupinfolist>.
	// setList keeps the caller's list without copying it, so later changes to that list show up
	// here.
	@JsonProperty("groupinfo")
	@XStreamImplicit(itemFieldName = "groupinfo")
	private List<GroupInfo> list;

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

	public List<GroupInfo> getList() {
		return list;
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
		return false;
	}

	@Override
	@JsonIgnore
	public void setAttributes(Map map) {

	}

	public void setList(List<GroupInfo> list) {
		this.list = list;
	}

	@Override
	@JsonIgnore
	public void validate() throws ValidationException {

	}

}
