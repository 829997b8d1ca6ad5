/*
 * Wraps a list of WAGroup entries for serialization under actioninfolist by Jackson and XStream.
 * The list is stored and returned by reference through its accessor pair. An isnull flag is
 * reachable only through isIsnull and setIsnull, while isNull answers false regardless of it. The
 * other IMapToVO methods are stubs that return null or false or do nothing.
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
@JsonRootName(value = "actioninfolist")
@JsonClassAlias(value = "actioninfolist")
@XStreamAlias(value = "actioninfolist")
@JsonIgnoreProperties({"primaryKey", "dirty"})
public class ActionInfoListVO extends ValueObject implements IMapToVO {

    // In JSON the list is the group property, and in XML each entry is its own group element with
    // no wrapping element.
    @JsonProperty(value = "group")
    @XStreamImplicit(itemFieldName = "group")
    private List<WAGroup> actioninfolist;//行动信息
    // Defaults to true and is hidden from both JSON and XStream.
    @JsonIgnore
    @XStreamOmitField
    private boolean isnull = true;

    public List<WAGroup> getActioninfolist() {
        return actioninfolist;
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

    // Constant false; the isnull flag does not feed into it.
    @JsonIgnore
    public boolean isNull() {
        return false;
    }

    public void setActioninfolist(List<WAGroup> actioninfolist) {
        this.actioninfolist = actioninfolist;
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
