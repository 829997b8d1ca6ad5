/*
 * Names a group of sale chance entries and holds their SaleChanceInfoVO list, serialized under the
 * root name group. The name becomes an XML attribute, and each entry becomes a repeated
 * salechanceInfo element. None of the IMapToVO methods fill or read data: setAttributes ignores
 * its map, isNull always reports false, and the key and factory queries return null. Content
 * therefore arrives only through the setters or a deserializer.
 */
package nc.vo.wa.component.salechance;

import java.util.List;
import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamAsAttribute;
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;

@JsonRootName("group")
@JsonClassAlias("group")
@JsonIgnoreProperties({"primaryKey","dirty"})
@XStreamAlias("group")
public class GroupVO extends ValueObject implements IMapToVO {

	// XStreamAsAttribute writes this as an attribute of the group element rather than as a child
	// element, for example <group groupname="A">.
	@JsonProperty("groupname")
	@XStreamAsAttribute
	private String groupname;
	
	// This is an implicit collection: each entry is written as its own salechanceInfo element
	// directly under group. The JSON property is named salechanceInfo with a capital I, unlike the
	// field.
	@JsonProperty("salechanceInfo")
	@XStreamImplicit(itemFieldName = "salechanceInfo")
	private List<SaleChanceInfoVO> salechanceinfo;

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public List<SaleChanceInfoVO> getSalechanceinfo() {
		return salechanceinfo;
	}

	public void setSalechanceinfo(List<SaleChanceInfoVO> salechanceinfo) {
		this.salechanceinfo = salechanceinfo;
	}

	@JsonIgnore
	@Override
	public void validate() throws ValidationException {
		
	}

	@JsonIgnore
	@Override
	public String getEntityName() {
		return null;
	}

	@JsonIgnore
	@Override
	public void setAttributes(Map map) {
		
	}

	@JsonIgnore
	@Override
	public Map getAttributesMap() {
		return null;
	}

	@JsonIgnore
	@Override
	public IMapToVO getNewVO() {
		return null;
	}

	@JsonIgnore
	@Override
	public boolean isNull() {
		return false;
	}

	@JsonIgnore
	@Override
	public String getVOKey() {
		return null;
	}

	@JsonIgnore
	@Override
	public boolean isNeedKey() {
		return false;
	}
}
