/*
 * Carries one entry of an organisation navigation list as plain strings and serialises it under
 * the root name "orgnav" for both Jackson and XStream. Values arrive through setAttributes, which
 * copies same-named keys from a map, or through the individual setters. The class-level ignore
 * list keeps primaryKey and dirty out of JSON, and @JsonIgnore hides most of the overridden
 * interface methods as well.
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

@JsonClassAlias("orgnav")
@JsonIgnoreProperties({"primaryKey", "dirty"})
@JsonRootName("orgnav")
@XStreamAlias("orgnav")
public class OrgNavVO extends ValueObject implements IMapToVO {
private String dept;
private String email;
private String end;
private String mobileno;
@XStreamAlias("navid")
private String navid;
@XStreamAlias("navname")
private String navname;
private String navtype;
private String position;
// Kept as a string even though it holds a count; setAttributes converts whatever object the map
// holds with toString, so an Integer 12 is stored as "12".
private String psncnt;
private String sex;
@JsonIgnore
@Override
public Map getAttributesMap() {
	return null;
}
public String getDept() {
	return dept;
}

public String getEmail() {
	return email;
}

public String getEnd() {
	return end;
}

@Override
	public String getEntityName() {
		return null;
	}
public String getMobileno() {
	return mobileno;
}

public String getNavid() {
	return navid;
}

public String getNavname() {
	return navname;
}

public String getNavtype() {
	return navtype;
}
@JsonIgnore
@Override
	public IMapToVO getNewVO() {
		return null;
	}

public String getPosition() {
	return position;
}

public String getPsncnt() {
	return psncnt;
}

public String getSex() {
	return sex;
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
		return false;
	}
@JsonIgnore
@Override
	public void setAttributes(Map map) {
		// A null map leaves every field as it was. Each value other than psncnt is cast straight
		// to String, so a number or other non-string under those keys throws ClassCastException,
		// and an absent key sets the field to null.
		if(map!=null){
			this.dept = (String)map.get("dept");
			// a missing person count is reported as "0"
			Object o = map.get("psncnt");
			this.psncnt = o==null?"0":o.toString();
			this.email = (String)map.get("email");
			this.end = (String)map.get("end");
			this.mobileno = (String)map.get("mobileno");
			this.navid = (String)map.get("navid");
			this.navname = (String)map.get("navname");
			this.navtype = (String)map.get("navtype");
			this.position = (String)map.get("position");
			this.sex = (String)map.get("sex");
		}
		
	}

public void setDept(String dept) {
	this.dept = dept;
}

public void setEmail(String email) {
	this.email = email;
}

public void setEnd(String end) {
	this.end = end;
}

public void setMobileno(String mobileno) {
	this.mobileno = mobileno;
}

public void setNavid(String navid) {
	this.navid = navid;
}

public void setNavname(String navname) {
	this.navname = navname;
}

public void setNavtype(String navtype) {
	this.navtype = navtype;
}

public void setPosition(String position) {
	this.position = position;
}

public void setPsncnt(String psncnt) {
	this.psncnt = psncnt;
}

public void setSex(String sex) {
	this.sex = sex;
}
@JsonIgnore
@Override
	public void validate() throws ValidationException {
		
	}


}
