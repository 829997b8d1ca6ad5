/*
 * Wraps the people returned for a condition query under the root name "personlistbycondition",
 * with each PersonVO written as a repeated "person" element by XStream and under a "person"
 * property in JSON. setAttributes takes the map's "value" list, fills one PersonVO per element
 * through PersonVO.setAttributes, and marks the object as filled.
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

@JsonClassAlias("personlistbycondition")
@JsonIgnoreProperties({"primaryKey", "dirty"})
@JsonRootName("personlistbycondition")
@XStreamAlias("personlistbycondition")
@JacksonClassSingleElement
public class PersonListByConditionVO extends ValueObject implements IMapToVO {
	@XStreamImplicit(itemFieldName = "person")
	@JsonProperty("person")
	private List<PersonVO> personlist;
	// Stays true until setAttributes sees a "value" list; setting the list through setPersonlist
	// leaves it true.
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
		return new PersonListByConditionVO();
		
	}
	public List<PersonVO> getPersonlist() {
		return personlist;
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
			// Without a "value" list, the previous personlist and isnull are kept. A present but
			// empty list gives an empty personlist and isNull() false, and a non-Map element
			// throws ClassCastException.
			if(value!=null)
			{
				personlist = new ArrayList<PersonVO>();
				for(Map map1:value)
				{
					PersonVO personvo = new PersonVO();
					personvo.setAttributes(map1);
					personlist.add(personvo);
				}
				isnull=false;
			}
		}
		
	}
	public void setPersonlist(List<PersonVO> personlist) {
		this.personlist = personlist;
	}
	@JsonIgnore
	@Override
	public void validate() throws ValidationException {
		
		
	}

}
