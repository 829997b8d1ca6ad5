/*
 * Holds one named group of LeadInfo summaries, and LeadList keeps a list of these. It shares the
 * alias "group" with Group, so the two look alike on the wire and only the element type of the
 * enclosing field tells them apart. Every IMapToVO method is a stub that returns null or false or
 * does nothing, and validate accepts any state.
 */
package nc.vo.wa.component.lead;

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

@JsonClassAlias("group")
@JsonIgnoreProperties({ "primaryKey", "dirty" })
@JsonRootName("group")
@XStreamAlias("group")
public class GroupVO extends ValueObject implements IMapToVO{
	 
	 // Written as an attribute of the group element, not as a child element.
	 @XStreamAlias("groupname")
	 @XStreamAsAttribute
	 private String groupname;
	 
	 // The Java name leadlist never appears on the wire: JSON uses "leadinfo", and XML repeats a
	 // leadinfo element per entry with no wrapper element.
	 @JsonProperty("leadinfo")
	 @XStreamImplicit(itemFieldName="leadinfo")
	 private List<LeadInfo> leadlist;

	

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public List<LeadInfo> getLeadlist() {
		return leadlist;
	}

	public void setLeadlist(List<LeadInfo> leadlist) {
		this.leadlist = leadlist;
	}
	
	 // Hidden from JSON, as is each stub below, so these placeholder values are not serialized.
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
