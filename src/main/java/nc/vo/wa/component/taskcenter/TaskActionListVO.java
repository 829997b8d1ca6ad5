/*
 * Builds a list of action entries from a loosely typed map and exposes it for JSON and XML
 * serialization under the "actionstructlist" root. setAttributes reads a "hint" string and an
 * "actionstructlist" list of maps, and turns each map into a TaskActionVO through that class's own
 * setAttributes. The isnull flag starts true and is cleared only once an action list exists, and
 * isNull reports that flag.
 */
package nc.vo.wa.component.taskcenter;

import java.util.ArrayList;
import java.util.Iterator;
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
import ufida.thoughtworks.xstream.annotations.XStreamOmitField;

/**
 * 待办按钮VO
 * 
 */
@JacksonClassSingleElement
@JsonClassAlias("actionstructlist")
@JsonIgnoreProperties({ "primaryKey", "dirty" })
@JsonRootName("actionstructlist")
@XStreamAlias("actionstructlist")
public class TaskActionListVO extends ValueObject implements IMapToVO {

  @XStreamAlias("hint")
  private String hint;

  // Serialized as repeated "actionstruct" elements rather than a wrapped list, in both JSON and
  // XML.
  @JsonProperty("actionstruct")
  @XStreamImplicit(itemFieldName = "actionstruct")
  private List<TaskActionVO> action;

  // Internal flag kept out of both serializers; it stays true until setAttributes builds an action
  // list or finds one already set.
  @JsonIgnore
  @XStreamOmitField
  private boolean isnull = true;

  public List<TaskActionVO> getAction() {
    return action;
  }

  public void setAction(List<TaskActionVO> action) {
    this.action = action;
  }

  public String getHint() {
    return hint;
  }

  public void setHint(String hint) {
    this.hint = hint;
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

    if (mapvalue != null) {
      String hint;
      // A missing hint becomes an empty string, so after a non-null map the hint is never null; a
      // non-String value throws ClassCastException at the cast.
      if (mapvalue.get("hint") == null)
        hint = "";
      else
        hint = (String) mapvalue.get("hint");
      setHint(hint);
      // Every element must be a Map or the cast below throws; when the key is absent, any list set
      // earlier through setAction is kept unchanged.
      List list = (List) mapvalue.get("actionstructlist");
      if (list != null) {
        action = new ArrayList();

        for (Iterator iter = list.iterator(); iter.hasNext();) {
          Map map = (Map) iter.next();
          TaskActionVO item = new TaskActionVO();
          item.setAttributes(map);
          action.add(item);
        }
      }
      // Tests the field rather than the parsed list, so a list set earlier also clears the flag,
      // and an empty input list clears it too.
      if (action != null)
        isnull = false;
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

    return new TaskActionListVO();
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
    return isnull;
  }

}
