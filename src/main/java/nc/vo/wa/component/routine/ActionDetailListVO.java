/*
 * Wraps the details of one action as a creation-time string and a list of WAGroup entries,
 * serialized by Jackson and XStream under actiondetaillist. The groups appear as repeated group
 * elements in XML and as the group property in JSON. The isnull flag is separate from isNull.
 * isIsnull and setIsnull read and write the flag, while isNull returns false whatever the flag
 * holds. The remaining IMapToVO methods return null or false or do nothing.
 */
package nc.vo.wa.component.routine;

import java.util.List;
import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;
import nc.vo.wa.component.struct.WAGroup;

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
@JsonRootName(value = "actiondetaillist")
@JsonClassAlias(value = "actiondetaillist")
@XStreamAlias(value = "actiondetaillist")
@JsonIgnoreProperties({"primaryKey", "dirty"})
public class ActionDetailListVO extends ValueObject implements IMapToVO {

    // This field has no naming annotation, so it is serialized under actionCreaterTime, unlike the
    // renamed list below.
    private String actionCreaterTime;

    // JSON names this property group, and XStream writes each WAGroup as a separate group element
    // without a wrapper.
    @JsonProperty(value = "group")
    @XStreamImplicit(itemFieldName="group")
    private List<WAGroup> actiondetaillist;//行动详情

    @JsonIgnore
    @XStreamOmitField
    private boolean isnull = true;

    public String getActionCreaterTime() {
        return actionCreaterTime;
    }

    public List<WAGroup> getActiondetaillist() {
        return actiondetaillist;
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

    public boolean isIsnull() {
        return isnull;
    }

    @JsonIgnore
    public boolean isNeedKey() {
        return false;
    }

    // Returns a constant false, not the isnull field, so calling setIsnull has no effect on it.
    @JsonIgnore
    public boolean isNull() {
        return false;
    }

    public void setActionCreaterTime(String actionCreaterTime) {
        this.actionCreaterTime = actionCreaterTime;
    }

    public void setActiondetaillist(List<WAGroup> actiondetaillist) {
        this.actiondetaillist = actiondetaillist;
    }

    @JsonIgnore
    public void setAttributes(Map map) {
    }

    public void setIsnull(boolean isnull) {
        this.isnull = isnull;
    }

    @JsonIgnore
    public void validate() throws ValidationException {
    }

}
