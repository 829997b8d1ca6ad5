/*
 * Value object for one rule header, mapped to table pub_bcr_RuleBase with pk_billcodebase as its
 * key and no parent key. Flag fields are UFBoolean, and their getters supply a default when the
 * field is null: TRUE for isused and islenvar, FALSE for editable, autofill and default. The
 * getter writes that default into the field, so after one read the object no longer holds null.
 */
package nc.pub.billcode.vo;

import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFBoolean;

public class BillCodeBaseVO extends SuperVO {

	private static final long serialVersionUID = -5432991681192999062L;

	public BillCodeBaseVO() {

	}

	private String pk_billcodebase = null;

	private String nbcrcode = null;

	private String rulecode = null;

	private String rulename = null;

	private String codemode = null;

	private UFBoolean iseditable = null;

	private UFBoolean isautofill = null;

	private String pk_group = null;

	private String format = null;

	private String codescope = null;

	private UFBoolean isdefault = null;

	private UFBoolean isused = null;

	private UFBoolean islenvar = null;

	/**
	 * The light converter does not carry dataoriginflag, so an XML round trip resets it to 0.
	 */
	private int dataoriginflag = 0;

	public int getDataoriginflag() {
		return dataoriginflag;
	}

	public void setDataoriginflag(int dataoriginflag) {
		this.dataoriginflag = dataoriginflag;
	}

	/**
	 * Defaults to TRUE on first read. The light converter never sets this flag, so a header
	 * rebuilt from XML reads TRUE here.
	 */
	public UFBoolean getIslenvar() {
		if (islenvar == null)
			islenvar = UFBoolean.TRUE;
		return islenvar;
	}

	public void setIslenvar(UFBoolean islenvar) {
		this.islenvar = islenvar;
	}

	/**
	 * When nothing is stored, reading isused sets and returns TRUE. For the same reason, the light
	 * converter treats any text except "N" as used.
	 */
	public UFBoolean getIsused() {
		if (isused == null)
			isused = UFBoolean.TRUE;
		return isused;
	}

	public void setIsused(UFBoolean isused) {
		this.isused = isused;
	}

	public String getPk_BillCodeBase() {
		return pk_billcodebase;
	}

	public void setPk_BillCodeBase(String pk_BillCodeBase) {
		this.pk_billcodebase = pk_BillCodeBase;
	}

	public String getNbcrcode() {
		return nbcrcode;
	}

	public void setNbcrcode(String nbcrcode) {
		this.nbcrcode = nbcrcode;
	}

	public String getRulecode() {
		return rulecode;
	}

	public void setRulecode(String rulecode) {
		this.rulecode = rulecode;
	}

	public String getRulename() {
		return rulename;
	}

	public void setRulename(String rulename) {
		this.rulename = rulename;
	}

	public String getCodemode() {
		return codemode;
	}

	public void setCodemode(String codemode) {
		this.codemode = codemode;
	}

	public UFBoolean getIsEditable() {
		if (iseditable == null)
			iseditable = UFBoolean.FALSE;
		return iseditable;
	}

	public void setIsEditable(UFBoolean isEditable) {
		this.iseditable = isEditable;
	}

	public UFBoolean getIsAutofill() {
		if (isautofill == null)
			isautofill = UFBoolean.FALSE;
		return isautofill;
	}

	public void setIsAutofill(UFBoolean isReplenish) {
		this.isautofill = isReplenish;
	}

	public String getPk_Group() {
		return pk_group;
	}

	public void setPk_Group(String pk_Group) {
		this.pk_group = pk_Group;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getCodescope() {
		return codescope;
	}

	public void setCodescope(String codescope) {
		this.codescope = codescope;
	}

	public UFBoolean getIsDefault() {
		if (isdefault == null)
			isdefault = UFBoolean.FALSE;
		return isdefault;
	}

	public void setIsDefault(UFBoolean isDefault) {
		this.isdefault = isDefault;
	}

	/**
	 * The key column is pk_billcodebase, the same name that elements and the light object use for
	 * a header reference.
	 */
	public String getPKFieldName() {
		return "pk_billcodebase";
	}

	public String getParentPKFieldName() {
		return null;
	}

	public String getTableName() {
		return "pub_bcr_RuleBase";
	}
}
