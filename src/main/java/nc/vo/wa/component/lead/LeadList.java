/*
 * Top-level payload for a list of leads, serialized under the root name leadlist. It holds GroupVO
 * groups, and each group holds LeadInfo entries, so the nesting runs leadlist, then group, then
 * leadinfo. The IMapToVO methods are stubs that return null or false, and validate accepts
 * anything, including a null grouplist.
 */
package nc.vo.wa.component.lead;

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

@JsonClassAlias("leadlist")
@JsonIgnoreProperties({ "primaryKey", "dirty" })
@JsonRootName("leadlist")
@XStreamAlias("leadlist")
@JacksonClassSingleElement
public class LeadList extends ValueObject implements IMapToVO{
	// Each GroupVO is written as a repeated group element directly under leadlist with no wrapper
	// element, and JSON uses the key "group".
	@JsonProperty("group")
    @XStreamImplicit(itemFieldName="group")
	private List<GroupVO> grouplist;

	public List<GroupVO> getGrouplist() {
		return grouplist;
	}

	public void setGrouplist(List<GroupVO> grouplist) {
		this.grouplist = grouplist;
	}
	
	 // Hidden from JSON by @JsonIgnore, like every stub below.
	 @JsonIgnore
	 @Override
	public Map getAttributesMap() {
		return null;
	}
	 @JsonIgnore
	 @Override
	public String getEntityName() {
		return null;
	}
	 @JsonIgnore
	 @Override
	public IMapToVO getNewVO() {
		return null;
	}
	 @JsonIgnore
	 @Override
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
	@Override
	@JsonIgnore
	public void validate() throws ValidationException {
		
	}

}
