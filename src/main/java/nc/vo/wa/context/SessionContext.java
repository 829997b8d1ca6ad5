/*
 * Extends the session record with a long lasttime value, device information and a map of session
 * parameter sets keyed by tag. The map is marked to be skipped by both Jackson and XStream.
 */
package nc.vo.wa.context;

import java.util.HashMap;

import nc.vo.wa.component.struct.DeviceInfoVO;
import nc.vo.wa.component.struct.SessionInfo;
import nc.vo.wa.component.struct.SessionParamsVO;

import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.thoughtworks.xstream.annotations.XStreamOmitField;

public class SessionContext extends SessionInfo {

	public DeviceInfoVO getDeviceInfo() {
		return m_di;
	}

	public long getLasttime() {
		return this.lasttime;
	}

	public SessionParamsVO getsession(String tag) {
		// Returns null when no entry has this tag; setSession replaces any entry already stored
		// under the same tag.
		return this.m_sessionh.get(tag);
	}

	public void setDeviceInfo(DeviceInfoVO di) {
		this.m_di = di;
	}

	public void setLasttime(long lasttime) {
		this.lasttime = lasttime;
	}

	public void setSession(String tag, SessionParamsVO session) {
		this.m_sessionh.put(tag, session);
	}

	public HashMap<String, SessionParamsVO> getSessionH() {
		return this.m_sessionh;
	}

	public void setSessionH(HashMap<String, SessionParamsVO> sessionh) {
		// Replaces the whole map; after a null here, getsession and setSession throw
		// NullPointerException.
		this.m_sessionh = sessionh;
	}

	private long lasttime;
	private DeviceInfoVO m_di;

	@JsonIgnore
	@XStreamOmitField
	private HashMap<String, SessionParamsVO> m_sessionh = new HashMap<String, SessionParamsVO>();
}
