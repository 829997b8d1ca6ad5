/*
 * Describes one group by code, id and name, and ResData carries a list of these as repeated
 * groupdata elements. The three strings use their field names on the wire, while isnull is kept
 * out of both formats. The IMapToVO methods are stubs that return null or false or do nothing, so
 * a map cannot fill the fields.
 */
package nc.vo.wa.component.login;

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

@JsonClassAlias("groupdata")
@JsonIgnoreProperties({ "primaryKey", "dirty" })
@JsonRootName("groupdata")
@XStreamAlias("groupdata")
public class GroupData extends ValueObject implements IMapToVO {
    private String groupcode;

    private String groupid;

    // Starts true, and @JsonIgnore and @XStreamOmitField keep it out of JSON and XML.
    @JsonIgnore
    @XStreamOmitField
    private boolean isnull = true;

    private String groupname;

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

    public String getGroupcode() {
	return groupcode;
    }

    public String getGroupid() {
	return groupid;
    }

    public String getGroupname() {
	return groupname;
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

    @Override
    @JsonIgnore
    public boolean isNull() {
	return false;
    }

    @Override
    @JsonIgnore
    public void setAttributes(Map map) {

    }

    public void setGroupcode(String groupcode) {
	this.groupcode = groupcode;
    }

    public void setGroupid(String groupid) {
	this.groupid = groupid;
    }

    public void setGroupname(String groupname) {
	this.groupname = groupname;
    }

    @Override
    @JsonIgnore
    public void validate() throws ValidationException {

    }

}
