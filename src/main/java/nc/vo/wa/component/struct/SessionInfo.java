/*
 * Carries session data under a "session" root: an enterprise id, a session id, a view id and a
 * list of SessionParamsVO login entries, each named the same in JSON and XStream XML.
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

@JsonRootName(value = "session")
@JsonIgnoreProperties({ "primaryKey", "dirty" })
@XStreamAlias(value = "session")
public class SessionInfo extends ValueObject {

	@JsonProperty(value = "enterpriseid")
	@XStreamAlias(value = "enterpriseid")
	private String enterpriseid;

	// Stored as m_sessionid but written as "id" in both JSON and XML.
	@JsonProperty(value = "id")
	@XStreamAlias(value = "id")
	private String m_sessionid;

	@JsonProperty(value = "viewid")
	@XStreamAlias(value = "viewid")
	private String viewid;

	// Each SessionParamsVO is written as a repeated "servicelogininfo" element; the list stays
	// null until setLoginfo.
	@XStreamImplicit(itemFieldName = "servicelogininfo")
	@JsonProperty(value = "servicelogininfo")
	private List<SessionParamsVO> loginfo = null;

	public String getEnterpriseid() {
		return enterpriseid;
	}

	public @JsonIgnore
	String getEntityName() {
		return null;
	}

	public List<SessionParamsVO> getLoginfo() {
		return loginfo;
	}

	// The JsonIgnore on this getter and on setSessionid keeps a separate sessionid property out of
	// JSON, so the value appears only under "id".
	public @JsonIgnore
	String getSessionid() {
		return m_sessionid;
	}

	public String getViewid() {
		return viewid;
	}

	public void setEnterpriseid(String enterpriseid) {
		this.enterpriseid = enterpriseid;
	}

	public void setLoginfo(List<SessionParamsVO> loginfo) {
		this.loginfo = loginfo;
	}

	public @JsonIgnore
	void setSessionid(String m_sessionid) {
		this.m_sessionid = m_sessionid;
	}

	public void setViewid(String viewid) {
		this.viewid = viewid;
	}

	public @JsonIgnore
	void validate() throws ValidationException {
	}
}
