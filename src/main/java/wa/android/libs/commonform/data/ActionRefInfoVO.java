/*
 * Holds one action reference entry read from a string-keyed map, plus a selection flag that starts
 * as false. setAttributes copies eight keys into the fields through the setters, casting each
 * value to String, so a non-String value under any of those keys throws ClassCastException.
 * getOrgid does not read the stored orgid field; it derives the organization id from
 * BaseActivity.ORG_ID or a saved preference.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.utils.PreferencesUtil;

public class ActionRefInfoVO implements Serializable {
	private Boolean isSelected=false;
	
	public Boolean getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(Boolean isSelected) {
		this.isSelected = isSelected;
	}
	
	private String id;
	private String code;
	private String name;
	private String orgid;
	private String funcode;
	private String bnstype;
	private String subbnstype;

	private String winid;

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setOrgid(String orgid) {
		this.orgid = orgid;
	}

	/**
	 * When BaseActivity.ORG_ID is the empty string, the "ORGID" preference is read instead;
	 * otherwise ORG_ID itself is returned, whatever setOrgid stored.
	 */
	public String getOrgid() {
		return "".equals(BaseActivity.ORG_ID) ? PreferencesUtil
				.readPreference("ORGID") : BaseActivity.ORG_ID;

	}

	public void setFuncode(String funcode) {
		this.funcode = funcode;
	}

	public String getFuncode() {
		return funcode;
	}

	public void setBnstype(String bnstype) {
		this.bnstype = bnstype;
	}

	public String getBnstype() {
		return bnstype;
	}

	public void setSubbnstype(String subbnstype) {
		this.subbnstype = subbnstype;
	}

	public String getSubbnstype() {
		return subbnstype;
	}

	public void setWinid(String winid) {
		this.winid = winid;
	}

	public String getWinid() {
		return winid;
	}

	/**
	 * A null map leaves every field untouched, and a key absent from the map sets its field to
	 * null.
	 */
	public void setAttributes(Map mapvalue) {
		if (mapvalue != null) {
			this.setId((String) mapvalue.get("id"));
			this.setCode((String) mapvalue.get("code"));
			this.setName((String) mapvalue.get("name"));
			this.setOrgid((String) mapvalue.get("orgid"));
			this.setFuncode((String) mapvalue.get("funcode"));
			this.setBnstype((String) mapvalue.get("bnstype"));
			this.setSubbnstype((String) mapvalue.get("subbnstype"));
			this.setWinid((String) mapvalue.get("winid"));

		}
	}
}
