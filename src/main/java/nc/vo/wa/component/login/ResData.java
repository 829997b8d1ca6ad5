/*
 * Wraps a list of GroupData entries, serialized under the root name resdata, with each entry as a
 * repeated groupdata element. The IMapToVO methods are stubs that return null or false or do
 * nothing. So groupdata is set only through setGroupdata or by deserialization, never from a map.
 */
package nc.vo.wa.component.login;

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

@JsonClassAlias("resdata")
@JsonIgnoreProperties({ "primaryKey", "dirty" })
@JsonRootName("resdata")
@XStreamAlias("resdata")
@JacksonClassSingleElement
public class ResData extends ValueObject implements IMapToVO {

    // Implicit list: there is no wrapper element, just one groupdata element per entry directly
    // under resdata, and JSON uses the key "groupdata".
    @JsonProperty("groupdata")
    @XStreamImplicit(itemFieldName = "groupdata")
    private List<GroupData> groupdata;

    // Starts true and is left out of both JSON and XML by its two annotations.
    @JsonIgnore
    @XStreamOmitField
    private boolean isnull = true;

    @Override
    @JsonIgnore
    public Map getAttributesMap() {
	return null;
    }

    @Override
    @JsonIgnore
    public String getEntityName() {
	return null;
    }

    public List<GroupData> getGroupdata() {
	return groupdata;
    }

    @Override
    @JsonIgnore
    public IMapToVO getNewVO() {
	return null;
    }

    @Override
    @JsonIgnore
    public String getVOKey() {
	return null;
    }

    @Override
    @JsonIgnore
    public boolean isNeedKey() {
	return false;
    }

    // Answers false even when groupdata is null or empty.
    @Override
    @JsonIgnore
    public boolean isNull() {
	return false;
    }

    @Override
    @JsonIgnore
    public void setAttributes(Map map) {

    }

    public void setGroupdata(List<GroupData> groupdata) {
	this.groupdata = groupdata;
    }

    @Override
    @JsonIgnore
    public void validate() throws ValidationException {

    }

}
