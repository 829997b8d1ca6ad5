/*
 * Collects the actions available on a sales-order detail view, each an SOBillDetailAction, under
 * the root name billdetailactionresult. The list is set only through setBilldetailactionlist or
 * deserialization. setAttributes ignores its map, getNewVO returns null, and isNull reports false
 * even for an empty list.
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
 * 销售订单详单动作列表
 */
@JacksonClassSingleElement
@JsonClassAlias("billdetailactionresult")
@JsonIgnoreProperties(value = { "primaryKey", "dirty" })
@JsonRootName("billdetailactionresult")
@XStreamAlias("billdetailactionresult")
public class SOBillDetailActionList extends ValueObject implements IMapToVO {

  // Written as the JSON property detailaction and as repeated detailaction XML elements with no
  // wrapper, so the item name matches the alias declared on SOBillDetailAction.
  @JsonProperty("detailaction")
  @XStreamImplicit(itemFieldName = "detailaction")
  private List<SOBillDetailAction> billdetailactionlist;

  @JsonIgnore
  public Map getAttributesMap() {
    return null;
  }

  // Returns the stored reference rather than a copy; it is null until a list is set.
  public List<SOBillDetailAction> getBilldetailactionlist() {
    return billdetailactionlist;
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

  public boolean isNull() {
    return false;
  }

  @JsonIgnore
  public void setAttributes(Map values) {
  }

  public void setBilldetailactionlist(
      List<SOBillDetailAction> billdetailactionlist) {
    this.billdetailactionlist = billdetailactionlist;
  }

  /**
   * 验证数据逻辑合法性
   * 
   */
  @JsonIgnore
  public void validate() throws ValidationException {
  }

}
