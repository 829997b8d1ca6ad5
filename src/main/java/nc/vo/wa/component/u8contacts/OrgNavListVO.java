/*
 * Holds one result of the organisation navigation: a count string and a list of OrgNavVO entries.
 * Jackson (JSON) and XStream (XML) map it under the root orgnavlist, and each entry is written as
 * a sibling orgnav element with no wrapper around the list. The IMapToVO members return null or
 * false, and setAttributes does nothing, so map-based conversion yields no data. The object is
 * filled only through the setters or by deserialization.
 */
package nc.vo.wa.component.u8contacts;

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
@JsonIgnoreProperties(value = { "primaryKey", "dirty" })
@JsonRootName("orgnavlist")
@JsonClassAlias("orgnavlist")
@XStreamAlias("orgnavlist")
public class OrgNavListVO extends ValueObject implements IMapToVO {

	// Kept as text; nothing here parses it or checks it against the size of the list.
	private String resultpsncnt;
	// The wire name orgnav differs from the Java name orgnavlist, so code that builds or reads the
	// payload must use orgnav.
	@JsonProperty("orgnav")
	@XStreamImplicit(itemFieldName = "orgnav")
	private List<OrgNavVO> orgnavlist;

	public List<OrgNavVO> getOrgnavlist() {
		return orgnavlist;
	}

	public String getResultpsncnt() {
		return resultpsncnt;
	}

	// Left out of both JSON and XML output; isNull() below returns false without reading it.
	@JsonIgnore
	@XStreamOmitField
	private boolean isnull = true;

	@JsonIgnore
	@Override
	public Map getAttributesMap() {
		return null;
	}

	@JsonIgnore
	@Override
	public String getEntityName() {
		return null;
	}

	@JsonIgnore
	@Override
	public IMapToVO getNewVO() {
		return null;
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
	}
	public void setOrgnavlist(List<OrgNavVO> orgnavlist) {
		this.orgnavlist = orgnavlist;
	}
	public void setResultpsncnt(String resultpsncnt) {
		this.resultpsncnt = resultpsncnt;
	}

	@JsonIgnore
	@Override
	public void validate() throws ValidationException {
	}

}
