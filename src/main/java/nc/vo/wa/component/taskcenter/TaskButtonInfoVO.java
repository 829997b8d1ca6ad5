/*
 * Collects a status key and a list of status entries from a map, serialized as "taskbuttonlist"
 * with a "statuskey" element and repeated "statusstruct" elements. setAttributes turns each map in
 * the "statusstructlist" input list into a TaskButtonVO. An isnull flag is tracked as in the
 * sibling classes, but isNull returns a constant and does not read it.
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

@JacksonClassSingleElement
@JsonClassAlias("taskbuttonlist")
@JsonIgnoreProperties({ "primaryKey", "dirty" })
@JsonRootName("taskbuttonlist")
@XStreamAlias("taskbuttonlist")
public class TaskButtonInfoVO extends ValueObject implements IMapToVO {

  // The field is named key, but both serializers write it as "statuskey".
  @JsonProperty("statuskey")
  @XStreamAlias("statuskey")
  private String key;

  @JsonProperty("statusstruct")
  @XStreamImplicit(itemFieldName = "statusstruct")
  private List<TaskButtonVO> buttonlist;

  @JsonIgnore
  @XStreamOmitField
  private boolean isnull = true;

  public List<TaskButtonVO> getButtonlist() {
    return buttonlist;
  }

  public void setButtonlist(List<TaskButtonVO> buttonlist) {
    this.buttonlist = buttonlist;
  }

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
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
      // Assigned directly; an absent key sets the field to null, and a non-String value throws
      // ClassCastException.
      key = (String) mapvalue.get("statuskey");

      // The input key is "statusstructlist", while the output elements are named "statusstruct";
      // when the key is absent, the previous list is kept.
      List list = (List) mapvalue.get("statusstructlist");
      if (list != null) {
        buttonlist = new ArrayList();

        for (Iterator iter = list.iterator(); iter.hasNext();) {
          Map taskButtonMap = (Map) iter.next();
          TaskButtonVO taskButton = new TaskButtonVO();
          taskButton.setAttributes(taskButtonMap);
          buttonlist.add(taskButton);
        }
      }

    }

    // Sits outside the null-map check, so even a null map clears the flag if a list was set
    // earlier.
    if (buttonlist != null)
      isnull = false;

  }

  @JsonIgnore
  @Override
  public Map getAttributesMap() {
    return null;
  }

  @JsonIgnore
  @Override
  public IMapToVO getNewVO() {
    return new TaskButtonInfoVO();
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
    // Returns false whatever the isnull flag holds, so the flag has no effect outside this class.
    return false;
  }

}
