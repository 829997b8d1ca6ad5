/*
 * Wraps a list of ProductInfo items for JSON and XML under the root name productinfolist, with
 * each item appearing as a productinfo entry. The list is set and read only through setList and
 * getList. The IMapToVO methods return null or false, and setAttributes and validate do nothing.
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
@JsonRootName("productinfolist")
@XStreamAlias("productinfolist")
@JsonClassAlias("productinfolist")
public class ProductList extends ValueObject implements IMapToVO {

	@JsonIgnore
	@XStreamOmitField
	private boolean isnull = true;

	// The implicit mapping puts each product directly under the root, for example
	// <productinfolist><productinfo>…</productinfo></productinfolist>. setList keeps the caller's
	// reference without copying it.
	@JsonProperty("productinfo")
	@XStreamImplicit(itemFieldName = "productinfo")
	private List<ProductInfo> list;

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

	public List<ProductInfo> getList() {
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

	public void setList(List<ProductInfo> list) {
		this.list = list;
	}

	@Override
	@JsonIgnore
	public void validate() throws ValidationException {
	}

}
