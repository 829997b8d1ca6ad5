/*
 * Holds a stock balance report as a list of header strings plus a list of RecordeVO rows. Jackson
 * and XStream serialize it under stockremain. The accessors store and return the lists exactly as
 * given, and the IMapToVO methods are stubs that return null or false or do nothing.
 */
package nc.vo.wa.component.report;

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
@JsonRootName(value = "stockremain")
@JsonClassAlias(value = "stockremain")
@XStreamAlias(value = "stockremain")
@JsonIgnoreProperties({"primaryKey", "dirty"})
public class StockRemainVO extends ValueObject implements IMapToVO {

    // The setter keeps the caller's list reference, so later changes to that list show up here.
    @JsonProperty(value = "header")
    @XStreamAlias(value = "header")
    private List<String> header;

    // Each row becomes its own recordes element under the root, with no wrapping element, because
    // of XStreamImplicit.
    @JsonProperty(value = "recordes")
    @XStreamImplicit(itemFieldName = "recordes")
    private List<RecordeVO> recordes;

    // There is no setter for this flag, so it keeps its initial true and isNull always reports
    // true.
    @JsonIgnore
    @XStreamOmitField
    private boolean isnull = true;

    @Override
    @JsonIgnore
    public Map getAttributesMap() {
        return null;
    }

    @JsonIgnore
    public String getEntityName() {
        return null;
    }

    public List<String> getHeader() {
        return header;
    }

    @JsonIgnore
    public IMapToVO getNewVO() {
        return null;
    }

    public List<RecordeVO> getRecordes() {
        return recordes;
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
        return isnull;
    }

    @JsonIgnore
    public void setAttributes(Map map) {
    }

    public void setHeader(List<String> header) {
        this.header = header;
    }

    public void setRecordes(List<RecordeVO> recordes) {
        this.recordes = recordes;
    }

    @JsonIgnore
    public void validate() throws ValidationException {
    }

}
