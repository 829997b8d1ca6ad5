/*
 * Wraps a single authorization flag string for the login module, serialized under the root name
 * authorflagdata. The IMapToVO methods are stubs: they return null or false, and setAttributes and
 * validate do nothing. So no map ever fills authorflag; it is set through setAuthorflag or by
 * deserialization.
 */
package nc.vo.wa.component.login;

import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JacksonClassSingleElement;
import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamOmitField;

@JsonClassAlias("authorflagdata")
@JsonIgnoreProperties({ "primaryKey", "dirty" })
@JsonRootName("authorflagdata")
@XStreamAlias("authorflagdata")
@JacksonClassSingleElement
public class AuthorFlagData extends ValueObject implements IMapToVO {
	 // The only field that reaches the wire, written as an authorflag key or element.
	 private String authorflag;

	    // Starts true and is kept out of JSON by @JsonIgnore and out of XML by @XStreamOmitField.
	    @JsonIgnore
	    @XStreamOmitField
	    private boolean isnull=true;
	
	    @Override
	    @JsonIgnore
	    public Map getAttributesMap() {
		return null;
	    }

	    public String getAuthorflag() {
		return authorflag;
	    }

	    @Override
	    @JsonIgnore
	    public String getEntityName() {
		return null;
	    }

	    @Override
	    @JsonIgnore
	    public IMapToVO getNewVO() {
		return null;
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

	    // Answers false for any state of the object, including a null authorflag.
	    @Override
	    @JsonIgnore
	    public boolean isNull() {
		return false;
	    }

	    @Override
	    @JsonIgnore
	    public void setAttributes(Map map) {
		
	    }

	    public void setAuthorflag(String authorflag) {
		this.authorflag = authorflag;
	    }

	    @Override
	    @JsonIgnore
	    public void validate() throws ValidationException {
		
	    }
	
}
