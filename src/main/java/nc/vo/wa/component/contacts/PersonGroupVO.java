/*
 * Wraps a list of GroupVO entries under the root name "persongroup", written as repeated "group"
 * elements by XStream and as a "group" property in JSON. setAttributes reads the map's "value"
 * list, builds one GroupVO per element through GroupVO.setAttributes, and marks the object as
 * filled. isnull is hidden from both outputs.
 */
package nc.vo.wa.component.contacts;

import java.util.ArrayList;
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

@JsonClassAlias("persongroup")
@JsonIgnoreProperties({"primaryKey", "dirty"})
@JsonRootName("persongroup")
@XStreamAlias("persongroup")
@JacksonClassSingleElement
public class PersonGroupVO extends ValueObject implements IMapToVO {

	
	@XStreamImplicit(itemFieldName = "group")
	@JsonProperty("group")
	private List<GroupVO> persongrouplist;
	// True until setAttributes finds a "value" list; setPersongrouplist does not change it.
	@JsonIgnore
	@XStreamOmitField
	private boolean isnull=true;
	@JsonIgnore
	@Override
	public Map getAttributesMap() {
		return null;
	}
	@Override
	public String getEntityName() {
		return null;
	}
	@JsonIgnore
	@Override
	public IMapToVO getNewVO() {
		return new PersonGroupVO();
	}
	public List<GroupVO> getPersongrouplist() {
		return persongrouplist;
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
	@JsonIgnore
	@Override
	public boolean isNull() {
		return isnull;
	}
	@JsonIgnore
	@Override
	public void setAttributes(Map map) {
		if(map!=null){
			List<Map> value = (List<Map>)map.get("value");
			// An absent or null "value" leaves both the list and isnull as they were. An empty
			// list still yields an empty persongrouplist and isNull() false. Each element must be
			// a Map, or a ClassCastException is thrown.
			if(value!=null)
			{
				persongrouplist = new ArrayList<GroupVO>();
				for(Map map1:value)
				{
					GroupVO groupvo = new GroupVO();
					groupvo.setAttributes(map1);
					persongrouplist.add(groupvo);
				}
				isnull=false;
		
			}
		}
		
	}
	public void setPersongrouplist(List<GroupVO> persongrouplist) {
		this.persongrouplist = persongrouplist;
	}
	@JsonIgnore
	@Override
	public void validate() throws ValidationException {
	}
	
	

}
