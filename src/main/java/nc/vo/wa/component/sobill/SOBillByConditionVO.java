/*
 * Turns a sales-order query result into a list of SOBillVO entries, serialized as repeated bill
 * elements under billbycondition. setAttributes reads the queryresult entry of its map and builds
 * one SOBillVO per row map by passing that map to SOBillVO.setAttributes. It then clears isnull,
 * which isNull reports. getNewVO supplies an empty instance of this class.
 */
package nc.vo.wa.component.sobill;

import java.util.ArrayList;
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
 * 按条件查询销售订单列表<br>
 */
@JacksonClassSingleElement
@JsonClassAlias("billbycondition")
@JsonIgnoreProperties(value = { "primaryKey", "dirty" })
@JsonRootName("billbycondition")
@XStreamAlias("billbycondition")
public class SOBillByConditionVO extends ValueObject implements IMapToVO {
  @JsonProperty("bill")
  @XStreamImplicit(itemFieldName = "bill")
  private List<SOBillVO> billlist;
  // Starts true and becomes false only when setAttributes finds a queryresult list; it is not
  // serialized.
  @JsonIgnore
  @XStreamOmitField
  private boolean isnull = true;
  
  @JsonIgnore
  public Map getAttributesMap() {
    return null;
  }
  
  public List<SOBillVO> getBilllist() {
    return billlist;
  }
  
  @JsonIgnore
  public String getEntityName() {
    return null;
  }
  
  @JsonIgnore
  public IMapToVO getNewVO() {
    return new SOBillByConditionVO();
  }
  
  @JsonIgnore
  public String getVOKey() {
    return null;
  }
  
  @JsonIgnore
  public boolean isNeedKey() {
    return false;
  }
  
  @JsonIgnore
  public boolean isNull() {
    return isnull;
  }
  
  @JsonIgnore
  public void setAttributes(Map values) {
    if (values == null) {
      return;
    }
    List<SOBillVO> newlist = new ArrayList<SOBillVO>();
    // Unchecked cast: a queryresult value that is not a List fails here with a ClassCastException,
    // and non-Map elements fail inside the loop.
    List<Map> queryResultMap = (List<Map>) values.get("queryresult");
    // When queryresult is absent, billlist and isnull keep their previous values. An empty list
    // still counts: billlist becomes empty and isnull becomes false. For example, two row maps
    // give a two-element list in the same order.
    if (queryResultMap != null) {
      for (Map queryRowMap : queryResultMap) {
        SOBillVO soBillvo = new SOBillVO();
        soBillvo.setAttributes(queryRowMap);
        newlist.add(soBillvo);
      }
      setBilllist(newlist);
      isnull = false;
    }
  }
  
  public void setBilllist(List<SOBillVO> billlist) {
    this.billlist = billlist;
  }
  
  /**
   * 验证数据逻辑合法性
   * 
   */
  @JsonIgnore
  public void validate() throws ValidationException {
  }
  
}
