/*
 * Holds one task card of a visit as read from one server map. It has string attributes for the
 * task, its value and its collection, edit and required flags, a pk list of strings, and three
 * more lists. setAttributes copies the strings by cast, builds FunInfoVO and ParamItem objects
 * through their own setAttributes, and takes actiondesclist as given. TaskCardListVO creates one
 * card per taskcardlist entry.
 */
package wa.android.yonyoucrm.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ParamItem;

/**
 * 新拜访中一张任务卡片
 */
public class TaskCardVO implements Serializable {

    private String taskid;
    private String taskname;
    private String type;
    private String code;
    /**
     * Starts as an empty list, so getPk returns non-null on a new card unless setPk(null) is
     * called. setAttributes replaces it only when the map holds a list.
     */
    private List<String> pk = new ArrayList<String>();
    private String id;
    private String value;
    private String iscollection;
    private String isedit;
    private String ismulcollection;
    private String isrequired;
    private String relatename;
    private String relatenum;
    private String relatetype;
    private List<FunInfoVO> funinfo;
    private List<ParamItem> paramitemlist;
    private List<String> actiondesclist;

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public String getTaskname() {
        return taskname;
    }

    public void setTaskname(String taskname) {
        this.taskname = taskname;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<String> getPk() {
        return pk;
    }

    public void setPk(List<String> pk) {
        this.pk = pk;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getIscollection() {
        return iscollection;
    }

    public void setIscollection(String iscollection) {
        this.iscollection = iscollection;
    }

    public String getIsedit() {
        return isedit;
    }

    public void setIsedit(String isedit) {
        this.isedit = isedit;
    }

    public String getIsmulcollection() {
        return ismulcollection;
    }

    public void setIsmulcollection(String ismulcollection) {
        this.ismulcollection = ismulcollection;
    }

    public String getIsrequired() {
        return isrequired;
    }

    public void setIsrequired(String isrequired) {
        this.isrequired = isrequired;
    }

    public String getRelatename() {
        return relatename;
    }

    public void setRelatename(String relatename) {
        this.relatename = relatename;
    }

    public String getRelatenum() {
        return relatenum;
    }

    public void setRelatenum(String relatenum) {
        this.relatenum = relatenum;
    }

    public String getRelatetype() {
        return relatetype;
    }

    public void setRelatetype(String relatetype) {
        this.relatetype = relatetype;
    }

    public List<FunInfoVO> getFuninfo() {
        return funinfo;
    }

    public void setFuninfo(List<FunInfoVO> funinfo) {
        this.funinfo = funinfo;
    }

    public List<ParamItem> getParamitemlist() {
        return paramitemlist;
    }

    public void setParamitemlist(List<ParamItem> paramitemlist) {
        this.paramitemlist = paramitemlist;
    }

    public List<String> getActiondesclist() {
        return actiondesclist;
    }

    public void setActiondesclist(List<String> actiondesclist) {
        this.actiondesclist = actiondesclist;
    }

    /**
     * Fills the fields from the server map; a missing key leaves null.
     */
    @SuppressWarnings("unchecked")
    public void setAttributes(Map map) {
        if (map == null) {
            return;
        }
        // Each cast to String throws ClassCastException on a non-string value, and the fields set
        // before it keep their new values.
        setTaskid((String) map.get("taskid"));
        setTaskname((String) map.get("taskname"));
        setType((String) map.get("type"));
        setCode((String) map.get("code"));
        // The instanceof test skips an absent or non-list pk and keeps the previous list. Copying
        // into a new ArrayList means later changes to the map's list do not reach this card.
        // Elements are not checked, so a non-string element only fails when it is read as a
        // String.
        if (map.get("pk") instanceof List) {
            setPk(new ArrayList<String>((List<String>) map.get("pk")));
        }
        setId((String) map.get("id"));
        setValue((String) map.get("value"));
        setIscollection((String) map.get("iscollection"));
        setIsedit((String) map.get("isedit"));
        setIsmulcollection((String) map.get("ismulcollection"));
        setIsrequired((String) map.get("isrequired"));
        setRelatename((String) map.get("relatename"));
        setRelatenum((String) map.get("relatenum"));
        setRelatetype((String) map.get("relatetype"));
        // funinfo and paramitemlist are replaced only when their keys are present. Each element
        // map goes to the setAttributes of FunInfoVO or ParamItem, both from the commonform
        // library.
        List<Map> funinfoMaps = (List<Map>) map.get("funinfo");
        if (funinfoMaps != null) {
            funinfo = new ArrayList<FunInfoVO>();
            for (Map m : funinfoMaps) {
                FunInfoVO vo = new FunInfoVO();
                vo.setAttributes(m);
                funinfo.add(vo);
            }
        }
        List<Map> paramitemlistMaps = (List<Map>) map.get("paramitemlist");
        if (paramitemlistMaps != null) {
            paramitemlist = new ArrayList<ParamItem>();
            for (Map m : paramitemlistMaps) {
                ParamItem vo = new ParamItem();
                vo.setAttributes(m);
                paramitemlist.add(vo);
            }
        }
        // Unlike pk, this list is stored as the map's own instance, not a copy, so changes to the
        // parsed map show up here. A non-list value throws ClassCastException, and an absent key
        // sets null.
        setActiondesclist((List<String>) map.get("actiondesclist"));
    }
}
