/*
 * Holds the result of a sales-order action: the bill number, the customer and a list of RowVO
 * rows, serialized under the root name billactionresult. All three fields are filled through their
 * setters or by deserialization. setAttributes leaves them untouched, and the remaining IMapToVO
 * methods return null or false.
 */
package nc.vo.wa.component.sobill;

import java.util.List;
import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;
import nc.vo.wa.component.struct.RowVO;

import ufida.fasterxml.jackson.annotation.JacksonClassSingleElement;
import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;

/**
 * 销售订单动作结果
 */
@JacksonClassSingleElement
@JsonClassAlias("billactionresult")
@JsonIgnoreProperties(value = { "primaryKey", "dirty" })
@JsonRootName("billactionresult")
@XStreamAlias("billactionresult")
public class SOBillActionResult extends ValueObject implements IMapToVO {

  private String billno;

  private String customer;

  // The JSON property and the repeated XML element are both named row. Each element of rowlist
  // becomes one row entry, with no wrapper element around them.
  @JsonProperty("row")
  @XStreamImplicit(itemFieldName = "row")
  private List<RowVO> rowlist;

  @JsonIgnore
  public Map getAttributesMap() {
    return null;
  }

  public String getBillno() {
    return billno;
  }

  public String getCustomer() {
    return customer;
  }

  @JsonIgnore
  public String getEntityName() {
    return null;
  }

  @JsonIgnore
  public IMapToVO getNewVO() {
    return null;
  }

  // Hands back the stored list reference, so changes made through it show up in this object; it is
  // null until setRowlist runs.
  public List<RowVO> getRowlist() {
    return rowlist;
  }

  @JsonIgnore
  public String getVOKey() {
    return null;
  }

  @JsonIgnore
  public boolean isNeedKey() {
    return false;
  }

  // Reports false regardless of whether billno, customer or rowlist is set.
  public boolean isNull() {
    return false;
  }

  @JsonIgnore
  public void setAttributes(Map values) {
  }

  public void setBillno(String billno) {
    this.billno = billno;
  }

  public void setCustomer(String customer) {
    this.customer = customer;
  }

  public void setRowlist(List<RowVO> rowlist) {
    this.rowlist = rowlist;
  }

  /**
   * 验证数据逻辑合法性
   * 
   */
  @JsonIgnore
  public void validate() throws ValidationException {
  }
}
