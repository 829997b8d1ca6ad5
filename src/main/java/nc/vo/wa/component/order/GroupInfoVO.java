/*
 * Holds one group's code and name as a groupinfo element for Jackson and XStream output. In XML
 * both values are written as attributes of that element rather than as child elements. The
 * IMapToVO methods are marked JsonIgnore and only return null or false or do nothing, so values
 * get in through the setters or the serializers.
 */
package nc.vo.wa.component.order;

import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamAsAttribute;

@JsonClassAlias("groupinfo")
@JsonIgnoreProperties({"primaryKey","dirty"})
@JsonRootName("groupinfo")
@XStreamAlias("groupinfo")
public class GroupInfoVO extends ValueObject implements IMapToVO {
	
	// Returns null, and setAttributes below ignores its map, so no map round trip carries
	// groupcode or groupname.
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
	@JsonIgnore
	@Override
	public void validate() throws ValidationException {
	}
	// XStreamAsAttribute puts this value on the groupinfo tag itself instead of in a nested
	// element.
	@XStreamAlias("groupcode")
	@XStreamAsAttribute
	private String groupcode;
	
	@XStreamAlias("groupname")
	@XStreamAsAttribute
	private String groupname;

	public String getGroupcode() {
		return groupcode;
	}

	public String getGroupname() {
		return groupname;
	}

	public void setGroupcode(String groupcode) {
		this.groupcode = groupcode;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

}
