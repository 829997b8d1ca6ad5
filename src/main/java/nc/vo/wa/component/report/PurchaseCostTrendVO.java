/*
 * Carries a trend table under "purchasecosttrend": a list of header strings and a list of
 * RecordeVO rows, with no guide block, unlike MoneyDailyVO. Each RecordeVO is written as a
 * repeated "recordes" element with no wrapper, while the headers share one "header" element. Every
 * IMapToVO method returns null or false and setAttributes ignores its map, so the table is filled
 * only by setters or a serializer.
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

@JsonClassAlias("purchasecosttrend")
@JsonIgnoreProperties(value = { "primaryKey", "dirty", })
@JacksonClassSingleElement
@JsonRootName("purchasecosttrend")
@XStreamAlias("purchasecosttrend")
public class PurchaseCostTrendVO extends ValueObject implements IMapToVO {
	// In XML the strings are wrapped in a single "header" element; JSON writes an array named
	// "header".
	@JsonProperty("header")
	@XStreamAlias("header")
	private List<String> header;

	@JsonProperty("recordes")
	@XStreamImplicit(itemFieldName = "recordes")
	private List<RecordeVO> recordes;

	// No method in this class changes it, so isNull returns the starting value true.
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


	public List<String> getHeader() {
		return header;
	}

	@Override
	@JsonIgnore
	public IMapToVO getNewVO() {
		return null;
	}

	public List<RecordeVO> getRecordes() {
		return recordes;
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


	public void setHeader(List<String> header) {
		this.header = header;
	}

	public void setRecordes(List<RecordeVO> recordes) {
		this.recordes = recordes;
	}

	// Performs no checks, so a table whose rows differ in length from the header still passes.
	@Override
	@JsonIgnore
	public void validate() throws ValidationException {
	}
	
}
