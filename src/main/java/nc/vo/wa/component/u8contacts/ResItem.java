/*
 * Holds one entry of four text values (id, name, type, typedes), which both Jackson and XStream
 * write under the name "resitem". Its IMapToVO and ValueObject overrides are stubs that return
 * null or false or do nothing, so values arrive only through the setters or field-level
 * serialization.
 */
package nc.vo.wa.component.u8contacts;

import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;

@JsonClassAlias("resitem")
@JsonRootName("resitem")
@JsonIgnoreProperties(value = { "primaryKey", "dirty" })
@XStreamAlias("resitem")
public class ResItem extends ValueObject implements IMapToVO {

  public ResItem() {
  }

  @Override
  @JsonIgnore
  public Map getAttributesMap() {
    // Returns null instead of a map of the fields, and setAttributes ignores its map, so map-based
    // conversion carries nothing for this type.
    return null;
  }

  @Override
  @JsonIgnore
  public String getEntityName() {
    return null;
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  @Override
  @JsonIgnore
  public IMapToVO getNewVO() {
    return null;
  }

  public String getType() {
    return type;
  }

  public String getTypedes() {
    return typedes;
  }

  // Unlike the other overrides here, it carries no @JsonIgnore.
  @Override
  public String getVOKey() {
    return null;
  }

  @Override
  @JsonIgnore
  public boolean isNeedKey() {
    return false;
  }

  @Override
  @JsonIgnore
  public boolean isNull() {
    // Reports false even when all four fields are null.
    return false;
  }

  @Override
  @JsonIgnore
  public void setAttributes(Map map) {
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setTypedes(String typedes) {
    this.typedes = typedes;
  }

  @Override
  @JsonIgnore
  public void validate() throws ValidationException {
  }

  private String id;
  private String name;
  private String type;
  private String typedes;
}
