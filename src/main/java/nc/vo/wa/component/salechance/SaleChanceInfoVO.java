/*
 * Holds five strings describing one sale chance: id, stage, type, name and success rate. They are
 * serialized under salechanceInfo, and GroupVO collects these objects in its salechanceinfo list.
 * The success rate is kept as text, so no numeric parsing or range check happens here. The
 * IMapToVO methods do no mapping: setAttributes ignores its map, isNull always reports false, and
 * the other queries return null or false.
 */
package nc.vo.wa.component.salechance;

import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;

@JsonRootName("salechanceInfo")
@JsonClassAlias("salechanceInfo")
@JsonIgnoreProperties({"primaryKey","dirty"})
@XStreamAlias("salechanceInfo")
public class SaleChanceInfoVO extends ValueObject implements IMapToVO {

	// No field has an alias, so XML element names and JSON property names follow the field and
	// getter names as written. All values start null, and each setter stores its argument
	// unchanged.
	private String salechanceid;
	private String salechancestage;
	private String salechancetype;
	private String salechancename;
	private String salechancesuccessrate;
	public String getSalechanceid() {
		return salechanceid;
	}
	public void setSalechanceid(String salechanceid) {
		this.salechanceid = salechanceid;
	}
	public String getSalechancestage() {
		return salechancestage;
	}
	public void setSalechancestage(String salechancestage) {
		this.salechancestage = salechancestage;
	}
	public String getSalechancetype() {
		return salechancetype;
	}
	public void setSalechancetype(String salechancetype) {
		this.salechancetype = salechancetype;
	}
	public String getSalechancename() {
		return salechancename;
	}
	public void setSalechancename(String salechancename) {
		this.salechancename = salechancename;
	}
	public String getSalechancesuccessrate() {
		return salechancesuccessrate;
	}
	public void setSalechancesuccessrate(String salechancesuccessrate) {
		this.salechancesuccessrate = salechancesuccessrate;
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
	// Accepts any map, including null, without reading it; the five fields keep whatever values
	// the setters gave them.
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
