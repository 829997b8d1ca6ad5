/*
 * Collects enterprise entries into one enterprisegrpup document and can build them from a Map
 * whose value key holds a list of Maps. setAttributes turns each inner Map into an EnterpriseVO
 * and marks the object as no longer null, while getNewVO hands out a fresh instance that is still
 * null. The isnull flag is kept out of both JSON and XML.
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
@JsonClassAlias ( "enterprisegrpup" )
@JsonIgnoreProperties ({"primaryKey","dirty"})
@JsonRootName ( "enterprisegrpup" )
@XStreamAlias( "enterprisegrpup" )
public class EnterpriseGroupVO extends ValueObject implements IMapToVO {
	@Override
	@JsonIgnore
	public Map getAttributesMap() {
		return null;
	}

	public List<EnterpriseVO> getEnterprisegrouplist() {
		return enterprisegrouplist;
	}

	@Override
	public String getEntityName() {
		return null;
	}

	@JsonIgnore
	@Override
	public IMapToVO getNewVO() {
		return new EnterpriseGroupVO();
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
				// Replaces any earlier list rather than appending to it. For example, a value list
				// of two Maps gives a new list of two EnterpriseVO, and an empty list gives an
				// empty list but still clears isnull.
				enterprisegrouplist = new ArrayList<EnterpriseVO>();
				for(Map s:list){
					EnterpriseVO vo  = new EnterpriseVO();
					vo.setAttributes(s);
					enterprisegrouplist.add(vo);
				}
				// Only this branch clears the flag. A null map, a missing value key or a call to
				// setEnterprisegrouplist all leave isNull returning true.
				isnull = false;
			}
		}
	}

	public void setEnterprisegrouplist(List<EnterpriseVO> enterprisegrouplist) {
		this.enterprisegrouplist = enterprisegrouplist;
	}

	@Override
	@JsonIgnore
	public void validate() throws ValidationException {

	}
	@JsonProperty ( "enterprise" )
	@XStreamImplicit ( itemFieldName = "enterprise" )
	private List<EnterpriseVO> enterprisegrouplist;

	@JsonIgnore
	@XStreamOmitField
	private boolean isnull;

	// stays true until setAttributes receives a "value" list
	{
		isnull = true;
	}


}
