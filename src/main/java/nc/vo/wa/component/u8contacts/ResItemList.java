/*
 * Wraps a list of ResItem entries under the root name "resitemlist" for Jackson and XStream. Each
 * entry is written as a repeated "resitem" element directly inside the root, with no element for
 * the list itself. The interface overrides are stubs like those of ResItem, so the list comes from
 * setResitemlist or from deserialization.
 */
package nc.vo.wa.component.u8contacts;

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

@JacksonClassSingleElement
@JsonClassAlias("resitemlist")
@JsonRootName("resitemlist")
@JsonIgnoreProperties(value = { "primaryKey", "dirty" })
@XStreamAlias("resitemlist")
public class ResItemList extends ValueObject implements IMapToVO {

  public ResItemList() {
  }

  @Override
  @JsonIgnore
  public Map getAttributesMap() {
    return null;
  }

  @Override
  @JsonIgnore
  public String getEntityName() {
    return null;
  }

  @Override
  @JsonIgnore
  public IMapToVO getNewVO() {
    return null;
  }

  public List<ResItem> getResitemlist() {
    // Returns the stored list itself, not a copy, so a caller's changes show up in this object; it
    // is null until a list is set.
    return resitemlist;
  }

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
    return false;
  }

  @Override
  @JsonIgnore
  public void setAttributes(Map map) {
  }

  public void setResitemlist(List<ResItem> list) {
    // Keeps the given reference as is, and accepts both null and empty lists.
    resitemlist = list;
  }

  @Override
  @JsonIgnore
  public void validate() throws ValidationException {
  }

  @JsonProperty(value = "resitem")
  @XStreamImplicit(itemFieldName = "resitem")
  private List<ResItem> resitemlist;
}
