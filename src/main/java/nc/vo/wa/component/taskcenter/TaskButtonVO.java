/*
 * Holds one status entry, a code and a name, copied from a map and serialized under
 * "statusstruct". The other interface methods return fixed defaults, and isNull is always false.
 */
package nc.vo.wa.component.taskcenter;

import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;

@JsonClassAlias("statusstruct")
@JsonIgnoreProperties({ "primaryKey", "dirty" })
@JsonRootName("statusstruct")
@XStreamAlias("statusstruct")
public class TaskButtonVO extends ValueObject implements IMapToVO {

  @JsonProperty("statuscode")
  @XStreamAlias("statuscode")
  private String statuscode;

  @JsonProperty("statusname")
  @XStreamAlias("statusname")
  private String statusname;

  public String getStatusname() {
    return statusname;
  }

  public void setStatusname(String statusname) {
    this.statusname = statusname;
  }

  public String getStatuscode() {
    return statuscode;
  }

  public void setStatuscode(String statuscode) {
    this.statuscode = statuscode;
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
    // Writes the fields directly, bypassing the setters; absent keys become null, and non-String
    // values throw ClassCastException.
    if (mapvalue != null) {
      statusname = (String) mapvalue.get("statusname");
      statuscode = (String) mapvalue.get("statuscode");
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
    // Returns null, so this type yields no fresh instance through the interface.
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

  @JsonIgnore
  @Override
  public boolean isNull() {
    // Always false, so an entry with neither code nor name still counts as present.
    return false;
  }

}
