/*
 * Wraps device info, session info and a list of component instances for JSON and XML exchange. It
 * also keeps three values that neither format carries: a time buffer, a single-login flag and a
 * product id. Callers must set those three in code, because a deserialized copy never receives
 * them from the message.
 */
package nc.vo.wa.component.struct;

import java.util.List;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;

import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;
import ufida.thoughtworks.xstream.annotations.XStreamOmitField;

/**构件的信息
 */

@JsonRootName("wacomponents")
@XStreamAlias("wacomponents")
@JsonIgnoreProperties(value={"primaryKey","dirty"})
public class WAComponentInstancesVO extends ValueObject {
	
	// These fields have package access, so classes in this package may read them without the
	// accessors.
	@JsonProperty("deviceinfo")
	@XStreamAlias("deviceinfo")
	DeviceInfoVO di;//设备信息
	
	@JsonProperty("session")
	@XStreamAlias("session")
	SessionInfo sp ; //登录用户信息
	
	// Each instance is written as a repeated wacomponent element directly under wacomponents,
	// without a list wrapper.
	@JsonProperty("wacomponent")
	@XStreamImplicit(itemFieldName="wacomponent") 
	List<WAComponentInstanceVO> waci;
	
	// Starts as an empty buffer rather than null; getStime hands out this same buffer, so callers
	// append to it in place.
	@JsonIgnore
	@XStreamOmitField
	StringBuffer stime = new StringBuffer() ;
	
	@JsonIgnore
	@XStreamOmitField
	boolean singlelogin ;
	
	@JsonIgnore
	@XStreamOmitField
	String m_productid;
	
public DeviceInfoVO getDi() {
		return di;
	}
@Override
	@JsonIgnore
	public String getEntityName() {
		return null;
	}
@JsonIgnore
	public String getProductid() {
		return m_productid;
	}
	
public SessionInfo getSp() {
		return sp;
	}
	
@JsonIgnore
	public StringBuffer getStime() {
		return stime;
	}
	
public List<WAComponentInstanceVO> getWaci() {
		return waci;
	}
@JsonIgnore
public boolean isSinglelogin() {
		return singlelogin;
	}

public void setDi(DeviceInfoVO di) {
		this.di = di;
	}
	
@JsonIgnore
	public void setProductid(String productid) {
		m_productid = productid;
	}
	
@JsonIgnore
	public void setSinglelogin(boolean singlelogin) {
		this.singlelogin = singlelogin;
	}

public void setSp(SessionInfo sp) {
		this.sp = sp;
	}
	
	@JsonIgnore
	public void setStime(StringBuffer stime) {
		this.stime = stime;
	}

	public void setWaci(List<WAComponentInstanceVO> waci) {
		this.waci = waci;
	}
		
@Override
	@JsonIgnore
	public void validate() throws ValidationException {
}
}
