/*
 * Describes one material by its code, id, name, spec, type and unit, serialised as material for
 * JSON and XML. setAttributes copies these six values from a map. isNull always reports false, and
 * getNewVO returns null instead of a new instance.
 */
package nc.vo.wa.component.available;

import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;

@JsonClassAlias("material")
@JsonIgnoreProperties(value = { "primaryKey", "dirty" })
@JsonRootName("material")
@XStreamAlias("material")
public class MaterialVO extends ValueObject implements IMapToVO {
	private String invcode;
	private String invid;
	private String invname;
	private String invspec;
	private String invtype;
	private String unitname;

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

	public String getInvcode() {
		return invcode;
	}

	public String getInvid() {
		return invid;
	}

	public String getInvname() {
		return invname;
	}

	public String getInvspec() {
		return invspec;
	}

	public String getInvtype() {
		return invtype;
	}

	@Override
	@JsonIgnore
	public IMapToVO getNewVO() {
		// Returns null, so callers cannot get a fresh instance from this VO.
		return null;
	}

	public String getUnitname() {
		return unitname;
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

	@Override
	@JsonIgnore
	public boolean isNull() {
		// Fixed at false, unlike the list VOs, so even a VO filled from a null map reports that it
		// holds data.
		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	@JsonIgnore
	public void setAttributes(Map map) {
		// A null map leaves every field unchanged.
		if (map != null) {
			// invid is copied as found and may stay null, while every other field turns a missing
			// or null value into an empty string.
			this.setInvid((String)map.get("invid"));
			// Example: a map with invcode null and invname "Bolt" gives invcode "" and invname
			// "Bolt"; a non-String value makes the cast throw ClassCastException.
			this.setInvcode(((String)map.get("invcode")) == null ? "" : (String)map.get("invcode"));
			this.setInvname(((String)map.get("invname")) == null ? "" : (String)map.get("invname"));
			this.setInvtype(((String)map.get("invtype")) == null ? "" : (String)map.get("invtype"));
			this.setUnitname(((String)map.get("unitname")) == null ? "" : (String)map.get("unitname"));
			this.setInvspec(((String)map.get("invspec")) == null ? "" : (String)map.get("invspec"));
		}

	}

	public void setInvcode(String invcode) {
		this.invcode = invcode;
	}

	public void setInvid(String invid) {
		this.invid = invid;
	}

	public void setInvname(String invname) {
		this.invname = invname;
	}

	public void setInvspec(String invspec) {
		this.invspec = invspec;
	}

	public void setInvtype(String invtype) {
		this.invtype = invtype;
	}

	public void setUnitname(String unitname) {
		this.unitname = unitname;
	}

	@Override
	@JsonIgnore
	public void validate() throws ValidationException {

	}

}
