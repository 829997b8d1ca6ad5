/*
 * Carries one row of a sales situation report: a date, an account id, a customer name, a plan
 * completion rate and actual sales. Each value is kept as a String with no parsing or checks.
 * Jackson and XStream both name it salesituation. Beyond the data, the only state is the isnull
 * flag, which isNull and isIsnull read and setIsnull writes. The other IMapToVO methods return
 * null or false or do nothing.
 */
package nc.vo.wa.component.report;

import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamOmitField;

@JsonRootName(value = "salesituation")
@JsonClassAlias(value = "salesituation")
@XStreamAlias(value = "salesituation")
@JsonIgnoreProperties({"primaryKey", "dirty"})
public class Salesituation extends ValueObject implements IMapToVO {

    private String date;//日期
    private String id;//账户ID
    private String name;//客户名称
    // The rate and the sales figure are strings, so whatever numeric format the source uses passes
    // through unchanged.
    private String percent;//计划达成率
    private String value;//实际销量

    // Starts true and stays true until setIsnull(false) is called. It is kept out of JSON and
    // XStream output.
    @JsonIgnore
    @XStreamOmitField
    private boolean isnull = true;

    public boolean isIsnull() {
        return isnull;
    }

    // Returns the same flag as isIsnull, and JsonIgnore keeps it out of JSON.
    @JsonIgnore
    public boolean isNull() {
        return isnull;
    }

    public String getDate() {
        return date;
    }

    @JsonIgnore
    public String getVOKey() {
        return null;
    }

    @JsonIgnore
    public Map getAttributesMap() {
        return null;
    }

    @JsonIgnore
    public void validate() throws ValidationException {

    }

    @JsonIgnore
    public String getEntityName() {
        return null;
    }

    @JsonIgnore
    public void setAttributes(Map map) {
    }

    @JsonIgnore
    public IMapToVO getNewVO() {
        return null;
    }


    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPercent() {
        return percent;
    }

    public String getValue() {
        return value;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setIsnull(boolean isnull) {
        this.isnull = isnull;
    }

    @JsonIgnore
    public boolean isNeedKey() {
        return false;
    }

}
