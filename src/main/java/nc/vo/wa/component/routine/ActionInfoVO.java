/*
 * Carries one action record as five String fields: creator, creation time, id, status and theme,
 * all set and read through plain accessors. Jackson and XStream both name it actioninfo, and
 * primaryKey and dirty are kept out of the JSON form. It has no isnull flag. isNull always returns
 * false, and the other IMapToVO methods return null or false or do nothing, so the class supplies
 * no key, attribute map or new instance.
 */
package nc.vo.wa.component.routine;

import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;

@JsonRootName(value = "actioninfo")
@JsonClassAlias(value = "actioninfo")
@XStreamAlias(value = "actioninfo")
@JsonIgnoreProperties({"primaryKey", "dirty"})
public class ActionInfoVO extends ValueObject implements IMapToVO {

    private String actioncreater;//行动创建人
    // The creation time is a plain string, and no date format is parsed or enforced here.
    private String actioncreatetime;//行动创建时间
    private String actionid;//行动id
    // Status is free text, and no set of allowed values is checked.
    private String actionstatus;//行动状态
    private String actiontheme;//行动主题

    public String getActioncreater() {
        return actioncreater;
    }

    public String getActioncreatetime() {
        return actioncreatetime;
    }

    public String getActionid() {
        return actionid;
    }

    public String getActionstatus() {
        return actionstatus;
    }

    public String getActiontheme() {
        return actiontheme;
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

    @JsonIgnore
    public boolean isNull() {
        return false;
    }

    public void setActioncreater(String actioncreater) {
        this.actioncreater = actioncreater;
    }

    public void setActioncreatetime(String actioncreatetime) {
        this.actioncreatetime = actioncreatetime;
    }

    public void setActionid(String actionid) {
        this.actionid = actionid;
    }

    public void setActionstatus(String actionstatus) {
        this.actionstatus = actionstatus;
    }

    public void setActiontheme(String actiontheme) {
        this.actiontheme = actiontheme;
    }

    @JsonIgnore
    public void setAttributes(Map map) {
    }

    // Never throws, so any combination of field values passes, including all null.
    @JsonIgnore
    public void validate() throws ValidationException {
    }

}
