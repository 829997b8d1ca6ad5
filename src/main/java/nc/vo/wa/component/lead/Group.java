/*
 * Holds one named group of RowVO rows for a lead's detail, and LeadDetail keeps a list of these.
 * The annotations fix the shape for both Jackson JSON and XStream XML: groupname becomes an
 * attribute of a group element, and each row becomes a repeated row element. Every IMapToVO method
 * is a stub that returns null or false or does nothing.
 */
package nc.vo.wa.component.lead;

import java.util.List;
import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;
import nc.vo.wa.component.struct.RowVO;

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
public class Group extends ValueObject implements IMapToVO{
	 
	 // Written as an XML attribute, as in <group groupname="...">, rather than as a child element.
	 @XStreamAlias("groupname")
	 @XStreamAsAttribute
	 private String groupname;
	 
	 // Implicit list: each RowVO becomes its own row element straight under group, with no wrapper
	 // element, and JSON uses the key "row".
	 @JsonProperty("row")
	 @XStreamImplicit(itemFieldName="row")
	 private List<RowVO> row;

	

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public List<RowVO> getRow() {
		return row;
	}

	public void setRow(List<RowVO> row) {
		this.row = row;
	}
	 // Like each stub below, kept out of JSON by @JsonIgnore so its null or false value is not
	 // written as a property.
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
