/*
 * Describes one action available on a sales order as a pair of strings, its name and its type,
 * serialized as billaction. SOBillActionList holds these as its repeated elements. The IMapToVO
 * methods are stubs returning null or false, and setAttributes discards its input, so both fields
 * are set only through their setters or by deserialization.
 */
package nc.vo.wa.component.sobill;

import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 销售订单可用的行动
 */
@JsonClassAlias("billaction")
@JsonIgnoreProperties(value = { "primaryKey", "dirty" })
@JsonRootName("billaction")
@XStreamAlias("billaction")
public class SOBillAction extends ValueObject implements IMapToVO {

  private String actionname;

  private String actiontype;

  public String getActionname() {
    return actionname;
  }

  public String getActiontype() {
    return actiontype;
  }

  @JsonIgnore
  public Map getAttributesMap() {
    return null;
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

  // Returns false whether or not actionname or actiontype is set.
  public boolean isNull() {
    return false;
  }

  public void setActionname(String actionname) {
    this.actionname = actionname;
  }

  public void setActiontype(String actiontype) {
    this.actiontype = actiontype;
  }

  // Ignores the map entirely; a caller that passes attributes sees no change in actionname or
  // actiontype.
  @JsonIgnore
  public void setAttributes(Map values) {
  }

  /**
   * 验证数据逻辑合法性
   * 
   */
  @JsonIgnore
  public void validate() throws ValidationException {
  }
}
