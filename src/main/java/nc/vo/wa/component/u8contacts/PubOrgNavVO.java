/*
 * One node of the pub navigation, nested in PubOrgNavListVO as puborgnav. It shares end, psncnt,
 * navname, navid and navtype with OrgNavVO but has category in place of the person contact fields.
 * Every field is an unchecked string. The IMapToVO members return null or false, and setAttributes
 * ignores its map.
 */
package nc.vo.wa.component.u8contacts;

import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;

@JsonIgnoreProperties(value = { "primaryKey", "dirty" })
@JsonRootName("puborgnav")
@JsonClassAlias("puborgnav")
@XStreamAlias("puborgnav")
public class PubOrgNavVO extends ValueObject implements IMapToVO {

	private String end;
	private String psncnt;
	private String navname;
	private String navid;
	private String navtype;
	// The only field not also present in OrgNavVO; PubPersonVO has a field with the same name.
	private String category;
	@JsonIgnore
	@Override
	public Map getAttributesMap() {
		return null;
	}
	public String getCategory() {
		return category;
	}
	public String getEnd() {
		return end;
	}
	@JsonIgnore
	@Override
	public String getEntityName() {
		return null;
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
	public String getPsncnt() {
		return psncnt;
	}
	// Has no @JsonIgnore, unlike the other overridden members here.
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
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public void setEnd(String end) {
		this.end = end;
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
	public void setPsncnt(String psncnt) {
		this.psncnt = psncnt;
	}
	@JsonIgnore
	@Override
	public void validate() throws ValidationException {
	}

}
