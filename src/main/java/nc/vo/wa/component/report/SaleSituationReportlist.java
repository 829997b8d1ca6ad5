/*
 * Wraps a list of Salesituation items under "salesituationreportlist". In XML each item is written
 * as a repeated "salesituation" element directly inside the root, with no wrapper. The IMapToVO
 * methods return null or false, and setAttributes ignores its map, so the list is set only through
 * setSalesituationlist or a serializer.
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

@JsonClassAlias("salesituationreportlist")
@JsonIgnoreProperties(value = { "primaryKey", "dirty", })
@JacksonClassSingleElement
@JsonRootName("salesituationreportlist")
@XStreamAlias("salesituationreportlist")
public class SaleSituationReportlist extends ValueObject implements IMapToVO {
	// The Java name is salesituationlist, but JSON and XML both use "salesituation", so code and
	// serialized data name this list differently.
	@JsonProperty("salesituation")
	@XStreamImplicit(itemFieldName = "salesituation")
	private List<Salesituation> salesituationlist;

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

	@Override
	@JsonIgnore
	public IMapToVO getNewVO() {
		return null;
	}

	public List<Salesituation> getSalesituationlist() {
		return salesituationlist;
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

	// Stores the caller's list itself, so later changes made by the caller show up here.
	public void setSalesituationlist(List<Salesituation> salesituationlist) {
		this.salesituationlist = salesituationlist;
	}

	// Performs no checks, so an empty or null list passes.
	@Override
	@JsonIgnore
	public void validate() throws ValidationException {
	}

}
