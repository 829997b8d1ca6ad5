/*
 * A person group entry with the strings psngroupid, psngroupname and psnnum, filled from a Map by
 * setAttributes and exchanged as group in JSON and XML. Group declares the same alias in both
 * formats but holds a name and a contact list instead. The other interface methods return fixed
 * null or false.
 */
package nc.vo.wa.component.contacts;

import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;

@JsonClassAlias ( "group" )
@JsonIgnoreProperties ({"primaryKey","dirty"})
@JsonRootName ( "group" )
@XStreamAlias( "group" )
public class GroupVO extends ValueObject implements  IMapToVO {
	@JsonIgnore
	@Override
	public Map getAttributesMap() {
		return null;
	}

	// Has no @JsonIgnore, so Jackson can treat it as an entityName property, unlike the other
	// interface getters in this class.
	@Override
	public String getEntityName() {
		return null;
	}


	@JsonIgnore
	@Override
	public IMapToVO getNewVO() {
		return null;
	}

	public String getPsngroupid() {
		return psngroupid;
	}

	public String getPsngroupname() {
		return psngroupname;
	}

	public String getPsnnum() {
		return psnnum;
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
		// Reads lowercase keys that match the field names. A null map changes nothing, a missing
		// key sets its field to null, and a non-String value throws ClassCastException.
		if(map!=null){
			setPsngroupid((String)map.get("psngroupid"));
			setPsngroupname((String)map.get("psngroupname"));
			setPsnnum((String)map.get("psnnum"));
		}
	}

	public void setPsngroupid(String psngroupid) {
		this.psngroupid = psngroupid;
	}

	public void setPsngroupname(String psngroupname) {
		this.psngroupname = psngroupname;
	}

	public void setPsnnum(String psnnum) {
		this.psnnum = psnnum;
	}

	@Override
	@JsonIgnore
	public void validate() throws ValidationException {
	}

	@XStreamAlias("psngroupid")
	private String psngroupid;
	@XStreamAlias("psngroupname")
	private String psngroupname;
	@XStreamAlias("psnnum")
	private String psnnum;

}
