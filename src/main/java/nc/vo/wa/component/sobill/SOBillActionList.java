/*
 * Wraps the list of actions available on a sales order, each an SOBillAction, under the root name
 * sobillactionlist. The list reaches the object only through setBillactionlist or deserialization,
 * because setAttributes ignores its map and getNewVO returns null rather than a fresh instance.
 */
package nc.vo.wa.component.sobill;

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

/**
 * 销售订单可用的行动列表集合
 */
@JacksonClassSingleElement
@JsonClassAlias("sobillactionlist")
@JsonIgnoreProperties(value = { "primaryKey", "dirty" })
@JsonRootName("sobillactionlist")
@XStreamAlias("sobillactionlist")
public class SOBillActionList extends ValueObject implements IMapToVO {

  // Written as the JSON property billaction and, in XML, as one billaction element per entry with
  // no wrapper, matching the alias declared on SOBillAction.
  @JsonProperty("billaction")
  @XStreamImplicit(itemFieldName = "billaction")
  private List<SOBillAction> billactionlist;

  @JsonIgnore
  public Map getAttributesMap() {
    return null;
  }

  // Returns the stored list reference, not a copy, or null when nothing has been set.
  public List<SOBillAction> getBillactionlist() {
    return billactionlist;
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

  // Returns false even when billactionlist is null or empty.
  public boolean isNull() {
    return false;
  }

  @JsonIgnore
  public void setAttributes(Map values) {
  }

  public void setBillactionlist(List<SOBillAction> billactionlist) {
    this.billactionlist = billactionlist;
  }

  /**
   * 验证数据逻辑合法性
   * 
   */
  @JsonIgnore
  public void validate() throws ValidationException {
  }

}
