/*
 * Wraps a single search-condition description string, read from a map's "conditiondesc" entry and
 * serialized as "searchcondition" with one "conditiondesc" value. Besides the map conversion, it
 * implements IVOToVO through setNewVO. The isnull flag starts true and drops to false only when
 * setAttributes finds a non-null description, so isNull marks a condition that was never filled.
 */
package nc.vo.wa.component.common;

import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;
import nc.vo.wa.component.IVOToVO;

import ufida.fasterxml.jackson.annotation.JacksonClassSingleElement;
import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamOmitField;

/**
 * 搜索条件
 * 
 */
@JacksonClassSingleElement
@JsonClassAlias("searchcondition")
@JsonIgnoreProperties(value = { "primaryKey", "dirty" })
@JsonRootName(value = "searchcondition")
@XStreamAlias("searchcondition")
public class SearchConditionVO extends ValueObject implements IMapToVO, IVOToVO {
  @JsonProperty("conditiondesc")
  @XStreamAlias("conditiondesc")
  private String conditiondesc;

  // Excluded from JSON and XStream output.
  @JsonIgnore
  @XStreamOmitField
  private boolean isnull = true;

  @Override
  @JsonIgnore
  public Map getAttributesMap() {
    return null;
  }

  public String getConditiondesc() {
    return this.conditiondesc;
  }

  @Override
  @JsonIgnore
  public String getEntityName() {
    return null;
  }

  @Override
  @JsonIgnore
  public IMapToVO getNewVO() {
    return new SearchConditionVO();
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
    return this.isnull;
  }

  @Override
  @JsonIgnore
  public void setAttributes(Map map) {
    if (map != null) {
      // A map without the key sets the description to null and leaves isnull true; a non-String
      // value throws ClassCastException.
      this.setConditiondesc((String) map.get("conditiondesc"));
      if (this.conditiondesc != null) {
        this.isnull = false;
      }
    }

  }

  public void setConditiondesc(String conditiondesc) {
    this.conditiondesc = conditiondesc;
  }

  @Override
  public IVOToVO setNewVO(IVOToVO vo) {
    // The cast runs first, so an argument of any other IVOToVO type throws ClassCastException;
    // otherwise the argument reference itself is returned, null included.
    final SearchConditionVO vo1 =
        (SearchConditionVO) vo;
    return vo != null ? (SearchConditionVO) vo : vo1;
  }

  @Override
  @JsonIgnore
  public void validate() throws ValidationException {
  }
}
