/*
 * Holds a list of OrgNavVO entries plus a resultpsncnt string, exchanged as orgnavlist in JSON and
 * XML. setAttributes builds the list from the Map under value, one OrgNavVO per inner Map, and
 * clears the isnull flag. getNewVO returns a fresh instance with the flag still set. resultpsncnt
 * is never read from the Map, so only setResultpsncnt or deserialization fill it.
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

@JacksonClassSingleElement
@JsonClassAlias ( "orgnavlist" )
@JsonIgnoreProperties ({"primaryKey","dirty"})
@JsonRootName ( "orgnavlist" )
@XStreamAlias( "orgnavlist" )
public class OrgNavListVO extends ValueObject implements IMapToVO {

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
		return new OrgNavListVO();
	}

	public List<OrgNavVO> getOrgnavlist() {
		return orgnavlist;
	}

	public String getResultpsncnt() {
		return resultpsncnt;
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
		return isnull;
	}


	@Override
	@JsonIgnore
	public void setAttributes(Map map) {
		if(map!=null){
			List<Map> list = (List<Map>) map.get("value");
			if(list!=null){
				// Each call replaces the list. A value list of three Maps gives three OrgNavVO,
				// each filled by its own setAttributes, and an empty list gives an empty list that
				// still counts as non-null.
				orgnavlist = new ArrayList<OrgNavVO>();
				for(Map s:list){
					OrgNavVO vo = new OrgNavVO();
					vo.setAttributes(s);
					orgnavlist.add(vo);
				}
				// A null map or a missing value key keeps isNull true. So does setOrgnavlist,
				// which leaves the flag alone.
				isnull = false;
			}
		}
	}

	public void setOrgnavlist(List<OrgNavVO> orgnavlist) {
		this.orgnavlist = orgnavlist;
	}

	public void setResultpsncnt(String resultpsncnt) {
		this.resultpsncnt = resultpsncnt;
	}

	@Override
	@JsonIgnore
	public void validate() throws ValidationException {

	}
	@JsonProperty ( "orgnav" )
	@XStreamImplicit ( itemFieldName = "orgnav" )
	private List<OrgNavVO> orgnavlist;
	private String resultpsncnt ;

	@JsonIgnore
	@XStreamOmitField
	private boolean isnull;

	// stays true until setAttributes receives a "value" list
	{
		isnull = true;
	}
}
