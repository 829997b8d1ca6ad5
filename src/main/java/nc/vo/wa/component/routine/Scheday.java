/*
 * Holds one day's schedule summary: the date plus counts of schedules, messages and to-do items,
 * each stored as a String. Jackson and XStream both map it under scheday. The accessors store and
 * return values unchanged. isNull always returns false, and the other IMapToVO methods return null
 * or false or do nothing.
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

@JsonRootName(value = "scheday")
@JsonClassAlias(value = "scheday")
@XStreamAlias(value = "scheday")
@JsonIgnoreProperties({"primaryKey", "dirty"})
public class Scheday extends ValueObject implements IMapToVO {

    // The counts are strings, so no numeric check applies and values such as empty text pass
    // through.
    private String schedayaccount;//今日日程数量
    private String schedaymsgcount;//今日消息条数
    // The date is text with no enforced format.
    private String schedaytime;//日程日期
    private String schedaytskcount;//今日待办数量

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

    public String getSchedayaccount() {
        return schedayaccount;
    }

    public String getSchedaymsgcount() {
        return schedaymsgcount;
    }

    public String getSchedaytime() {
        return schedaytime;
    }

    public String getSchedaytskcount() {
        return schedaytskcount;
    }

    @JsonIgnore
    public String getVOKey() {
        return null;
    }

    @JsonIgnore
    public boolean isNeedKey() {
        return false;
    }

    // Always false, because this class has no isnull flag.
    @JsonIgnore
    public boolean isNull() {
        return false;
    }

    @JsonIgnore
    public void setAttributes(Map map) {
    }

    public void setSchedayaccount(String schedayaccount) {
        this.schedayaccount = schedayaccount;
    }

    public void setSchedaymsgcount(String schedaymsgcount) {
        this.schedaymsgcount = schedaymsgcount;
    }

    public void setSchedaytime(String schedaytime) {
        this.schedaytime = schedaytime;
    }

    public void setSchedaytskcount(String schedaytskcount) {
        this.schedaytskcount = schedaytskcount;
    }

    // Accepts any state without throwing, so empty or non-numeric counts are never rejected here.
    @JsonIgnore
    public void validate() throws ValidationException {
    }

}
