/*
 * Holds one action entry's five string attributes, which setAttributes copies from a map, and is
 * serialized under the "actionstruct" root. The other interface methods return fixed defaults:
 * isNull false, and null for the key, the entity name, the attribute map and the new instance.
 */
package nc.vo.wa.component.taskcenter;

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
 * 待办按钮VO
 * 
 */
@JsonClassAlias("actionstruct")
@JsonIgnoreProperties({ "primaryKey", "dirty" })
@JsonRootName("actionstruct")
@XStreamAlias("actionstruct")
public class TaskActionVO extends ValueObject implements IMapToVO {
  private String actflag;

  private String code;

  private String name;

  private String url;

  private String addinputflag;

  @JsonIgnore
  @Override
  public boolean isNull() {

    // Always false, so an entry whose fields are all null still counts as present to callers of
    // isNull.
    return false;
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

  @JsonIgnore
  @Override
  public void setAttributes(Map mapvalue) {
    // A null map leaves every field untouched; otherwise each key is cast straight to String, so
    // an absent key overwrites the field with null and a non-String value throws
    // ClassCastException.
    if (mapvalue != null) {
      setActflag((String) mapvalue.get("actflag"));
      setCode((String) mapvalue.get("code"));
      setName((String) mapvalue.get("name"));
      setUrl((String) mapvalue.get("url"));
      setAddinputflag((String) mapvalue.get("addinputflag"));

    }

  }

  @JsonIgnore
  @Override
  public Map getAttributesMap() {

    return null;
  }

  @JsonIgnore
  @Override
  public IMapToVO getNewVO() {

    // Returns null, unlike the list class, so a caller asking this type for a fresh instance gets
    // nothing to fill.
    return null;
  }

  @JsonIgnore
  @Override
  public String getEntityName() {

    return null;
  }

  @JsonIgnore
  @Override
  public void validate() throws ValidationException {

  }

  public String getAddinputflag() {
    return addinputflag;
  }

  public void setAddinputflag(String addinputflag) {
    this.addinputflag = addinputflag;
  }

  public String getActflag() {
    return actflag;
  }

  public void setActflag(String actflag) {
    this.actflag = actflag;
  }

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

}
