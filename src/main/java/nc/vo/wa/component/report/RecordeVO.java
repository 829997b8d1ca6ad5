/*
 * Holds one table row as an ordered list of strings, serialized under "recordes" to match the item
 * name that MoneyDailyVO and PurchaseCostTrendVO give their implicit row lists. The IMapToVO
 * methods return null or false, and setAttributes ignores its map.
 */
package nc.vo.wa.component.report;

import java.util.List;
import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamOmitField;

@JsonClassAlias("recordes")
@JsonIgnoreProperties(value = { "primaryKey", "dirty", })
@JsonRootName("recordes")
@XStreamAlias("recordes")
public class RecordeVO extends ValueObject implements IMapToVO {
	// XML writes the list inside a "row" element; JSON takes the name "row" from getRow. The list
	// keeps the order it was given.
	@XStreamAlias("row")
	private List<String> row;

	// No method here changes it, so isNull returns true.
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

	@Override
	@JsonIgnore
	public IMapToVO getNewVO() {
		return null;
	}

	public List<String> getRow() {
		return row;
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

	public void setRow(List<String> row) {
		this.row = row;
	}

	@Override
	@JsonIgnore
	public void validate() throws ValidationException {
	}
}
