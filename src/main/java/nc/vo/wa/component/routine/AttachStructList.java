/*
 * Groups AttachStruct items in one list, serialized under attachstructlist by Jackson and XStream.
 * In XML each item is written as its own attachstruct element directly under the root. In JSON the
 * list sits under the attachstruct property. It has no isnull flag: isNull returns false, and the
 * other IMapToVO methods are stubs that return null or false or do nothing.
 */
package nc.vo.wa.component.routine;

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

@JacksonClassSingleElement
@JsonRootName(value = "attachstructlist")
@JsonClassAlias(value = "attachstructlist")
@XStreamAlias(value = "attachstructlist")
@JsonIgnoreProperties({"primaryKey", "dirty"})
public class AttachStructList extends ValueObject implements IMapToVO {

    // The property and element name is attachstruct, the same as each item's own alias, not
    // attachstructlist.
    @JsonProperty(value = "attachstruct")
    @XStreamImplicit(itemFieldName = "attachstruct")
    private List<AttachStruct> attachstructlist;

    public List<AttachStruct> getAttachstructlist() {
        return attachstructlist;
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

    // Keeps the caller's list reference as is, and accepts null.
    public void setAttachstructlist(List<AttachStruct> attachstructlist) {
        this.attachstructlist = attachstructlist;
    }

    @JsonIgnore
    public void setAttributes(Map map) {
    }

    @JsonIgnore
    public void validate() throws ValidationException {
    }

}
