/*
 * Describes one field of a plan form template with twelve string attributes, all copied from the
 * server map by setAttributes. The is-prefixed flags stay strings and are not parsed here. clone
 * gives a field-by-field copy, so a caller can change one copy's values without touching the
 * template entry it came from.
 */
package wa.android.yonyoucrm.vo;

import java.io.Serializable;
import java.util.Map;

/**
 * 计划表单模板的一个字段
 */
public class PlanItemAttributeVO implements Serializable, Cloneable {

    private String key;
    private String itemkey;
    private String name;
    private String type;
    private String realvalue;
    private String showvalue;
    private String isshow;
    private String isedit;
    private String isempty;
    private String iseffectother;
    private String effectkey;
    private String referto;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getItemkey() {
        return itemkey;
    }

    public void setItemkey(String itemkey) {
        this.itemkey = itemkey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRealvalue() {
        return realvalue;
    }

    public void setRealvalue(String realvalue) {
        this.realvalue = realvalue;
    }

    public String getShowvalue() {
        return showvalue;
    }

    public void setShowvalue(String showvalue) {
        this.showvalue = showvalue;
    }

    public String getIsshow() {
        return isshow;
    }

    public void setIsshow(String isshow) {
        this.isshow = isshow;
    }

    public String getIsedit() {
        return isedit;
    }

    public void setIsedit(String isedit) {
        this.isedit = isedit;
    }

    public String getIsempty() {
        return isempty;
    }

    public void setIsempty(String isempty) {
        this.isempty = isempty;
    }

    public String getIseffectother() {
        return iseffectother;
    }

    public void setIseffectother(String iseffectother) {
        this.iseffectother = iseffectother;
    }

    public String getEffectkey() {
        return effectkey;
    }

    public void setEffectkey(String effectkey) {
        this.effectkey = effectkey;
    }

    public String getReferto() {
        return referto;
    }

    public void setReferto(String referto) {
        this.referto = referto;
    }

    /**
     * Fills the fields from the server map; a missing key leaves null.
     */
    @SuppressWarnings("unchecked")
    public void setAttributes(Map map) {
        // A null map leaves the current values. A non-null map overwrites all twelve fields, so an
        // absent key clears that field to null, even on a reused or cloned object.
        if (map == null) {
            return;
        }
        setKey((String) map.get("key"));
        setItemkey((String) map.get("itemkey"));
        setName((String) map.get("name"));
        setType((String) map.get("type"));
        setRealvalue((String) map.get("realvalue"));
        setShowvalue((String) map.get("showvalue"));
        setIsshow((String) map.get("isshow"));
        setIsedit((String) map.get("isedit"));
        setIsempty((String) map.get("isempty"));
        setIseffectother((String) map.get("iseffectother"));
        setEffectkey((String) map.get("effectkey"));
        setReferto((String) map.get("referto"));
    }

    /**
     * Widened to public so callers outside the package can copy. The class implements Cloneable,
     * so super.clone does not throw here. Every field is an immutable String, so the shallow copy
     * shares nothing that a setter could change in the other copy.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
