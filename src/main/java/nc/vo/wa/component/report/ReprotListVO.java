/*
 * Forms the top level of a report catalogue: a list of ReprotGroupVO, each holding ReprotVO
 * entries, serialized under "reportlist". In XML every group is written as a repeated "group"
 * element directly inside "reportlist", with no wrapper. The IMapToVO methods return null or false
 * and setAttributes ignores its map, so the catalogue is filled only through setList or a
 * serializer.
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

@JsonClassAlias("reportlist")
@JsonIgnoreProperties(value = { "primaryKey", "dirty", })
@JacksonClassSingleElement
@JsonRootName("reportlist")
@XStreamAlias("reportlist")
public class ReprotListVO extends ValueObject implements IMapToVO {
	// The getter returns this list itself and the setter keeps the caller's reference, so later
	// changes through either side are visible here.
	@JsonProperty("group")
	@XStreamImplicit(itemFieldName = "group")
	private List<ReprotGroupVO> list;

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

	public List<ReprotGroupVO> getList() {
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

	public void setList(List<ReprotGroupVO> list) {
		this.list = list;
	}

	// Performs no checks, so an empty or null group list passes.
	@Override
	@JsonIgnore
	public void validate() throws ValidationException {
	}

}
