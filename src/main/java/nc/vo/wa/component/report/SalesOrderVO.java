/*
 * Holds a sales order execution report as a bean that Jackson and XStream both map under the root
 * name salesorderexec. It carries a guide object, a list of header strings and a list of RecordeVO
 * rows. These are set and read through plain accessors that keep the caller's references and do no
 * checks. The IMapToVO methods are stubs that return null or false or do nothing, so the class
 * gives no attribute map, key or new instance.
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
@JsonRootName(value = "salesorderexec")
@JsonClassAlias(value = "salesorderexec")
@XStreamAlias(value = "salesorderexec")
@JsonIgnoreProperties({"primaryKey", "dirty"})
public class SalesOrderVO extends ValueObject implements IMapToVO {

    @JsonProperty(value = "guide")
    @XStreamAlias(value = "guide")
    private GuideForT guide;

    @JsonProperty(value = "header")
    @XStreamAlias(value = "header")
    private List<String> header;

    // With XStreamImplicit each row is written as its own recordes element directly under the
    // root, with no wrapping list element.
    @JsonProperty(value = "recordes")
    @XStreamImplicit(itemFieldName = "recordes")
    private List<RecordeVO> recordes;

    // Kept out of both JSON and XStream. It starts true and nothing in this class changes it, so
    // isNull reports true.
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

    public GuideForT getGuide() {
        return guide;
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

    public void setGuide(GuideForT guide) {
        this.guide = guide;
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
