/*
 * Builds the detail view of a sales-order action from a map. setAttributes copies billno, customer
 * and invname as strings, then converts each row map into a RowVO of two ItemVO entries built from
 * its fieldcaption and fieldvalue keys. The result is serialized under detailactionresult, with
 * rows written as repeated row elements. getNewVO supplies a fresh empty instance for callers to
 * fill.
 */
package nc.vo.wa.component.sobill;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;
import nc.vo.wa.component.struct.ItemVO;
import nc.vo.wa.component.struct.RowVO;

import ufida.fasterxml.jackson.annotation.JacksonClassSingleElement;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;
import ufida.thoughtworks.xstream.annotations.XStreamOmitField;

/**
 * 销售订单详单动作结果
 */
@JacksonClassSingleElement
@JsonIgnoreProperties(value = { "primaryKey", "dirty" })
@JsonRootName("detailactionresult")
@XStreamAlias("detailactionresult")
public class SOBillDetailActionResult extends ValueObject implements IMapToVO {

  private String billno;

  private String customer;

  private String invname;

  @JsonProperty("row")
  @XStreamImplicit(itemFieldName = "row")
  private List<RowVO> rowlist;

  @JsonIgnore
  @XStreamOmitField
  private boolean isnull = true;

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

  public String getInvname() {
    return invname;
  }

  @JsonIgnore
  public IMapToVO getNewVO() {
    return new SOBillDetailActionResult();
  }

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

  @JsonIgnore
  public boolean isNull() {
    return isnull;
  }

  @JsonIgnore
  public void setAttributes(Map values) {
    if (values == null) {
      return;
    }
    // Each of these three fields is overwritten on every call and becomes null when its key is
    // absent; a value that is not a String throws ClassCastException.
    billno = (String) values.get("billno");
    customer = (String) values.get("customer");
    invname = (String) values.get("invname");

    List<Map> rows = (List<Map>) values.get("");

    // If no row list is present, rowlist keeps whatever it held before. Otherwise it is replaced
    // by a new list rather than appended to.
    if (rows != null) {
      rowlist = new ArrayList<RowVO>();
      for (Map detailaction : rows) {
        // each row holds a caption item followed by a value item
        RowVO row = new RowVO();
        List<ItemVO> items = new ArrayList<ItemVO>();
        // For example, a row map with fieldcaption Quantity and fieldvalue 5 yields a RowVO whose
        // item list holds an item for Quantity, then one for 5. A missing key passes null as the
        // ItemVO text.
        ItemVO actioncaption = new ItemVO("", (String) detailaction
            .get("fieldcaption"));
        ItemVO actionvalue = new ItemVO("", (String) detailaction
            .get("fieldvalue"));
        items.add(actioncaption);
        items.add(actionvalue);
        row.setItem(items);
        rowlist.add(row);
      }

    }
  }

  public void setBillno(String billno) {
    this.billno = billno;
  }

  public void setCustomer(String customer) {
    this.customer = customer;
  }

  public void setInvname(String invname) {
    this.invname = invname;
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
