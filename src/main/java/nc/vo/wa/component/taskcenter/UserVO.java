/*
 * Carries one person's id, code and name, serialized to JSON and XML as psnstruct with the short
 * names id, code and name. setAttributes copies these from a map keyed by the same short names,
 * which is how UserListVO fills each entry; the remaining IMapToVO methods return fixed null or
 * false values.
 */
package nc.vo.wa.component.taskcenter;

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

@JsonClassAlias("psnstruct")
@JsonIgnoreProperties({"primaryKey","dirty"})
@JsonRootName(value = "psnstruct")
@XStreamAlias("psnstruct")
public class UserVO extends ValueObject implements IMapToVO{

	@JsonProperty("id")	//人员id
	@XStreamAlias("id")
	private String psnid;
	
	@JsonProperty("code")	//人员工号
	@XStreamAlias("code")
	private String psncode;
	
	@JsonProperty("name")	//人员姓名
	@XStreamAlias("name")
	private String psnname;
	
	
	
	public String getPsnid() {
		return psnid;
	}
	public void setPsnid(String psnid) {
		this.psnid = psnid;
	}
	public String getPsncode() {
		return psncode;
	}
	public void setPsncode(String psncode) {
		this.psncode = psncode;
	}
	public String getPsnname() {
		return psnname;
	}
	public void setPsnname(String psnname) {
		this.psnname = psnname;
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
	public void setAttributes(Map mapvalue) {
		// A null map changes nothing. Each key is read independently, so a missing key sets that
		// field to null, and a non-String value makes the cast throw ClassCastException.
		if(mapvalue != null){
			setPsncode((String) mapvalue.get("code"));
			setPsnid((String) mapvalue.get("id"));
			setPsnname((String) mapvalue.get("name"));
		}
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
	public String getEntityName() {
		return null;
	}
	@JsonIgnore
	@Override
	public void validate() throws ValidationException {
		
	}
	// Always false: a single person entry never reports itself empty, even when every field is
	// null.
	@JsonIgnore
	@Override
	public boolean isNull() {
		return false;
	}

	
	
}
