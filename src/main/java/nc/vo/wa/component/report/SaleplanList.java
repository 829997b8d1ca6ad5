/*
 * Wraps a list of Saleplan items under "saleplanlist". XStreamImplicit writes each item as a
 * repeated "saleplan" element directly inside the root, and JSON writes an array named "saleplan".
 * The IMapToVO methods return null or false and setAttributes ignores its map, so the list comes
 * only from setList or a serializer.
 */
package nc.vo.wa.component.report;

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

@JsonClassAlias("saleplanlist")
@JsonIgnoreProperties(value = { "primaryKey", "dirty", })
@JacksonClassSingleElement
@JsonRootName("saleplanlist")
@XStreamAlias("saleplanlist")
public class SaleplanList extends ValueObject implements IMapToVO {
	// The Java name is list, while JSON and XML use "saleplan"; the getter and setter follow the
	// Java name.
	@JsonProperty("saleplan")
	@XStreamImplicit(itemFieldName = "saleplan")
	private List<Saleplan> list;

	// No method in this class changes it, so isNull returns true.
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

	public List<Saleplan> getList() {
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
		return isnull;
	}

	@Override
	@JsonIgnore
	public void setAttributes(Map map) {
	}

	public void setList(List<Saleplan> list) {
		this.list = list;
	}

	// Accepts any state, so an empty or null list passes.
	@Override
	@JsonIgnore
	public void validate() throws ValidationException {
	}

}
