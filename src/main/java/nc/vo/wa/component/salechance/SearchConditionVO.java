/*
 * Holds one free-text description of a sales-opportunity search condition, serialized under the
 * root name searchcondition. Only conditiondesc carries data. The IMapToVO methods return null or
 * false and setAttributes ignores its map, so the value arrives solely through setConditiondesc or
 * deserialization.
 */
package nc.vo.wa.component.salechance;

import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JacksonClassSingleElement;
import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 销售机会搜索条件
 */
@JacksonClassSingleElement
@JsonClassAlias("searchcondition")
@JsonIgnoreProperties(value = { "primaryKey", "dirty" })
@JsonRootName("searchcondition")
@XStreamAlias("searchcondition")
public class SearchConditionVO extends ValueObject implements IMapToVO {
  private String conditiondesc;
  
  // Marked JsonIgnore, like the other IMapToVO methods here, so these accessors stay out of the
  // JSON properties.
  @JsonIgnore
  public Map getAttributesMap() {
    return null;
  }
  
  public String getConditiondesc() {
    return conditiondesc;
  }
  
  @JsonIgnore
  public String getEntityName() {
    return null;
  }
  
  @JsonIgnore
  public IMapToVO getNewVO() {
    return null;
  }
  
  @JsonIgnore
  public String getVOKey() {
    return null;
  }
  
  @JsonIgnore
  public boolean isNeedKey() {
    return false;
  }
  
  // Returns false even when conditiondesc is null, so an empty instance is not reported as null.
  @JsonIgnore
  public boolean isNull() {
    return false;
  }
  
  @JsonIgnore
  public void setAttributes(Map values) {
  }
  
  public void setConditiondesc(String conditiondesc) {
    this.conditiondesc = conditiondesc;
  }
  
  /**
   * 验证数据逻辑合法性
   * 
   */
  @JsonIgnore
  public void validate() throws ValidationException {
  }
  
}
