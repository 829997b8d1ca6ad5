/*
 * Carries a list of sales-opportunity groups for serialization under the root name salechancelist
 * in both JSON and XML. The IMapToVO methods are stubs: getAttributesMap, getEntityName, getNewVO
 * and getVOKey return null, and setAttributes does nothing. As a result the list is filled only
 * through setSalechancelist or by deserialization.
 */
package nc.vo.wa.component.salechance;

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

/**
 * 销售机会列表
 */
@JacksonClassSingleElement
@JsonClassAlias("salechancelist")
@JsonIgnoreProperties(value = { "primaryKey", "dirty" })
@JsonRootName("salechancelist")
@XStreamAlias("salechancelist")
public class SaleChanceListVO extends ValueObject implements IMapToVO {
  // Serialized as the JSON property group. In XML each entry becomes a repeated group element
  // directly under the root, with no wrapper element around them.
  @JsonProperty("group")
  @XStreamImplicit(itemFieldName = "group")
  private List<GroupVO> salechancelist;
  
  // Kept out of both JSON and XML output; it starts true and changes only through setIsnull.
  @JsonIgnore
  @XStreamOmitField
  private boolean isnull = true;
  
  @JsonIgnore
  public Map getAttributesMap() {
    return null;
  }
  
  public List<GroupVO> getSalechancelist() {
    return salechancelist;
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
  
  public boolean isIsnull() {
    return isnull;
  }
  
  @JsonIgnore
  public boolean isNeedKey() {
    return false;
  }
  
  // Returns false whatever the isnull field holds; that field is read through isIsnull instead.
  @JsonIgnore
  public boolean isNull() {
    return false;
  }
  
  @JsonIgnore
  public void setAttributes(Map values) {
  }
  
  public void setIsnull(boolean isnull) {
    this.isnull = isnull;
  }
  
  public void setSalechancelist(List<GroupVO> salechancelist) {
    this.salechancelist = salechancelist;
  }
  
  /**
   * 验证数据逻辑合法性
   * 
   */
  @JsonIgnore
  public void validate() throws ValidationException {
  }
  
}
