/*
 * Value object for one organisation's stock figures: the organisation's code and name plus four
 * quantity values, all kept as strings. setAttributes fills these fields from a string map using
 * the inherited getMapStringValue.
 */
package wa.android.crm.inquire.data;

import java.io.Serializable;
import java.util.Map;

import wa.android.libs.commonform.data.ValueObject;

public class InvCntVO extends ValueObject implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * invid is only set through setInvid, because setAttributes never reads it from the map.
	 */
	private String invid;

	private String orgcode;

	private String orgname;

	private String natpnum;

	private String nonhandnum;
	
	private String npreinnum;
	
	private String npreoutnum;

	/**
	 * Each field reads the map key of the same name. The quantities stay as strings, so any
	 * arithmetic has to parse them first.
	 */
	public void setAttributes(Map<String, String> dataMap) {
		orgcode = getMapStringValue(dataMap, "orgcode");
		orgname = getMapStringValue(dataMap, "orgname");
		natpnum = getMapStringValue(dataMap, "natpnum");
		nonhandnum = getMapStringValue(dataMap, "nonhandnum");	
		npreinnum = getMapStringValue(dataMap, "npreinnum");	
		npreoutnum = getMapStringValue(dataMap, "npreoutnum");	
	}

	public String getInvid() {
		return invid;
	}

	public void setInvid(String invid) {
		this.invid = invid;
	}

	public String getOrgcode() {
		return orgcode;
	}

	public void setOrgcode(String orgcode) {
		this.orgcode = orgcode;
	}

	public String getOrgname() {
		return orgname;
	}

	public void setOrgname(String orgname) {
		this.orgname = orgname;
	}

	public String getNatpnum() {
		return natpnum;
	}

	public void setNatpnum(String natpnum) {
		this.natpnum = natpnum;
	}

	public String getNonhandnum() {
		return nonhandnum;
	}

	public void setNonhandnum(String nonhandnum) {
		this.nonhandnum = nonhandnum;
	}

	public String getNpreinnum() {
		return npreinnum;
	}

	public void setNpreinnum(String npreinnum) {
		this.npreinnum = npreinnum;
	}

	public String getNpreoutnum() {
		return npreoutnum;
	}

	public void setNpreoutnum(String npreoutnum) {
		this.npreoutnum = npreoutnum;
	}

}
