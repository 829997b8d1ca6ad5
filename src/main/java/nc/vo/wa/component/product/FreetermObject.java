/*
 * Holds one free-term entry (freetermid, freetermcontent and freetermavaquantity, as strings) and
 * serializes it as a freetermobject element in JSON and XML. The class annotation excludes
 * ValueObject's primaryKey and dirty properties from JSON. The IMapToVO hooks return null or
 * false, so data enters only through the setters or deserialization.
 */
package nc.vo.wa.component.product;

import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamOmitField;

@JsonClassAlias("freetermobject")
@JsonIgnoreProperties(value = {"primaryKey", "dirty" })
@JsonRootName("freetermobject")
@XStreamAlias("freetermobject")
public class FreetermObject extends ValueObject implements IMapToVO {
	
	// The quantity is kept as a string, so nothing here parses it or checks its range; a value
	// such as 3.5 or an empty string passes through unchanged.
	private String freetermavaquantity;
	
	private String freetermcontent;
	
	private String freetermid;
	
	@JsonIgnore
	@XStreamOmitField
	private boolean isnull = true;

	@JsonIgnore
	public Map getAttributesMap() {
		return null;
	}

	@JsonIgnore
	public String getEntityName() {
		return null;
	}

	public String getFreetermavaquantity() {
		return freetermavaquantity;
	}

	public String getFreetermcontent() {
		return freetermcontent;
	}

	public String getFreetermid() {
		return freetermid;
	}

	@JsonIgnore
	public IMapToVO getNewVO() {
		return null;
	}

	@JsonIgnore
	public String getVOKey() {
		return null;
	}

	@JsonIgnore
	public boolean isNeedKey() {
		return false;
	}

	@JsonIgnore
	public boolean isNull() {
		return false;
	}

	@JsonIgnore
	public void setAttributes(Map values) {
		
	}

	public void setFreetermavaquantity(String freetermavaquantity) {
		this.freetermavaquantity = freetermavaquantity;
	}

	public void setFreetermcontent(String freetermcontent) {
		this.freetermcontent = freetermcontent;
	}

	public void setFreetermid(String freetermid) {
		this.freetermid = freetermid;
	}

	// Does nothing, so no field is ever rejected, including null ones.
	@JsonIgnore
	public void validate() throws ValidationException {
		
	}
	
	
}
