/*
 * Gathers one report under "moneydaily": a GuideForX block, a list of header strings and a list of
 * RecordeVO rows. In XML the header list sits inside one "header" element, while each RecordeVO is
 * written as its own repeated "recordes" element with no wrapper, because of XStreamImplicit. The
 * IMapToVO methods return null or false and setAttributes ignores its map, so content comes only
 * from the setters or a serializer.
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

@JsonClassAlias("moneydaily")
@JsonIgnoreProperties(value = { "primaryKey", "dirty", })
@JacksonClassSingleElement
@JsonRootName("moneydaily")
@XStreamAlias("moneydaily")
public class MoneyDailyVO extends ValueObject implements IMapToVO {
	// Declared as GuideForX, so a "guide" element is read back into that class, even though
	// GuideForT uses the same alias.
	@JsonProperty("guide")
	@XStreamAlias("guide")
	private GuideForX guide;

	@JsonProperty("header")
	@XStreamAlias("header")
	private List<String> header;

	// The getter returns this list itself and the setter stores the caller's list, so changes made
	// through either reference show up here.
	@JsonProperty("recordes")
	@XStreamImplicit(itemFieldName = "recordes")
	private List<RecordeVO> recordes;

	// Unlike GuideForX, this class has no setter for the flag, and no method here changes the true
	// it starts with; isNull returns it.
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

	public GuideForX getGuide() {
		return guide;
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

	public void setGuide(GuideForX guide) {
		this.guide = guide;
	}

	public void setHeader(List<String> header) {
		this.header = header;
	}

	public void setRecordes(List<RecordeVO> recordes) {
		this.recordes = recordes;
	}

	// Accepts any state and never throws, so a null guide or empty lists pass.
	@Override
	@JsonIgnore
	public void validate() throws ValidationException {
	}
}
