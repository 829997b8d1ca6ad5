/*
 * Holds one status button as three strings. setAttributes stores the field or statuskey entry in
 * statuscode and the fieldvalue or statuscode entry in statuskey. setNewVO then swaps the two, so
 * the pair ends up where a statuskey/statuscode input named them.
 */
package nc.vo.wa.component.messagecenter;

import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;
import nc.vo.wa.component.IVOToVO;

import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;

@JsonClassAlias("button")
@JsonIgnoreProperties({ "primaryKey", "dirty" })
@JsonRootName("button")
@XStreamAlias("button")
public class MessageButtonVO extends ValueObject implements IMapToVO, IVOToVO {
	private String statuscode;
	private String statuskey;
	private String statusname;

	@Override
	@JsonIgnore
	public Map getAttributesMap() {
		return null;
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

	public String getStatuscode() {
		return statuscode;
	}

	public String getStatuskey() {
		return statuskey;
	}

	public String getStatusname() {
		return statusname;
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

	// Always reports a filled button, even before setAttributes has run.
	@Override
	@JsonIgnore
	public boolean isNull() {
		return false;
	}

	@Override
	@JsonIgnore
	public void setAttributes(Map map) {
		if (map != null) {
			// Each value prefers the field, fieldvalue or fieldname entry and falls back to the
			// status-named one, and the two code entries cross over. For example, {statuskey:"A",
			// statuscode:"B"} gives statuscode "A" and statuskey "B" until setNewVO runs. A
			// non-String value throws ClassCastException.
			this.setStatuscode(map.get("field") != null ? (String) map
					.get("field") : (String) map.get("statuskey")); // statuscode
			this.setStatuskey(map.get("fieldvalue") != null ? (String) map
					.get("fieldvalue") : (String) map.get("statuscode")); // statuskey
			this.setStatusname(map.get("fieldname") != null ? (String) map
					.get("fieldname") : (String) map.get("statusname"));
		}
	}

	// Mutates and returns the argument itself. Continuing the example, statuskey becomes "A" and
	// statuscode "B". A null argument yields null, and any other type throws ClassCastException.
	@Override
	public IVOToVO setNewVO(IVOToVO vo) {
		MessageButtonVO newbuttonvo = null;
		if (vo != null) {
			newbuttonvo=((MessageButtonVO)vo);
			String oldkey = newbuttonvo.getStatuskey();
			newbuttonvo.setStatuskey(((MessageButtonVO)vo).getStatuscode());
			newbuttonvo.setStatuscode(oldkey);
		}		
		return newbuttonvo;
	}

	public void setStatuscode(String statuscode) {
		this.statuscode = statuscode;
	}

	public void setStatuskey(String statuskey) {
		this.statuskey = statuskey;
	}

	public void setStatusname(String statusname) {
		this.statusname = statusname;
	}

	@Override
	@JsonIgnore
	public void validate() throws ValidationException {
	}

}
