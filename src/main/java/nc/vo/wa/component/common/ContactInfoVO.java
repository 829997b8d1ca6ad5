/*
 * Carries one contact method as three strings (message type, property name and property value),
 * copied from a map by setAttributes and serialized as "contactinfo". The map keys match the field
 * names one to one. Missing keys leave fields null, and non-String values fail the cast. isNull
 * always reports false, so an instance counts as present even when every field is null.
 */
package nc.vo.wa.component.common;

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
 * 通讯方式
 * 
 */
@JsonClassAlias("contactinfo")
@JsonIgnoreProperties(value = { "primaryKey", "dirty" })
@JsonRootName(value = "contactinfo")
@XStreamAlias("contactinfo")
public class ContactInfoVO extends ValueObject implements IMapToVO {

  private String msgtype;

  private String propname;

  private String propvalue;

  @JsonIgnore
  @Override
  public Map getAttributesMap() {
    return null;
  }

  @JsonIgnore
  @Override
  public String getEntityName() {
    return null;
  }

  public String getMsgtype() {
    return this.msgtype;
  }

  @JsonIgnore
  @Override
  public IMapToVO getNewVO() {
    return null;
  }

  public String getPropname() {
    return this.propname;
  }

  public String getPropvalue() {
    return this.propvalue;
  }

  @JsonIgnore
  @Override
  public String getVOKey() {
    return null;
  }

  @JsonIgnore
  @Override
  public boolean isNeedKey() {
    return false;
  }

  // Presence is fixed here rather than derived from content, unlike the isnull flag kept by
  // AttachmentDetailVO.
  @JsonIgnore
  @Override
  public boolean isNull() {
    return false;
  }

  @JsonIgnore
  @Override
  public void setAttributes(Map map) {
    // A null map is ignored and leaves any earlier values in place.
    if (map != null) {
      this.setMsgtype((String) map.get("msgtype"));
      this.setPropname((String) map.get("propname"));
      this.setPropvalue((String) map.get("propvalue"));
    }

  }

  public void setMsgtype(String value) {
    this.msgtype = value;
  }

  public void setPropname(String value) {
    this.propname = value;
  }

  public void setPropvalue(String value) {
    this.propvalue = value;
  }

  @JsonIgnore
  @Override
  public void validate() throws ValidationException {
  }
}
