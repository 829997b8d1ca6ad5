/*
 * Value object mapped to table pub_bcr_Entity with key pk_billcodeentity, holding string, int and
 * group fields for one entity. Strings start null and ints start 0, and no getter supplies a
 * default. toString shows ename, so it gives null when ename is unset.
 */
package nc.pub.billcode.vo;

import nc.vo.pub.SuperVO;

public class CodeEntityVO extends SuperVO {

	private static final long serialVersionUID = -3117064477701825003L;

	public CodeEntityVO() {

	}

	/**
	 * This key shares its name with the pk_billcodeentity field that element objects carry.
	 */
	private String pk_billcodeentity = null;

	private String metaid = null;

	private String ename = null;

	/**
	 * elength and styl are plain ints whose setters accept any value without checks.
	 */
	private int elength = 0;

	private String defaultrule = null;

	private String ruledesc = null;

	private String firstvar = null;

	private String secondvar = null;

	private int styl = 0;

	private String sign = null;

	private String pk_group = null;

	/**
	 * dataoriginflag is an int starting at 0, as in BillCodeBaseVO.
	 */
	private int dataoriginflag = 0;

	public int getDataoriginflag() {
		return dataoriginflag;
	}

	public void setDataoriginflag(int dataoriginflag) {
		this.dataoriginflag = dataoriginflag;
	}

	public String getPk_billcodeentity() {
		return pk_billcodeentity;
	}

	public void setPk_billcodeentity(String pk_billcodeentity) {
		this.pk_billcodeentity = pk_billcodeentity;
	}

	public String getMetaid() {
		return metaid;
	}

	public void setMetaid(String metaid) {
		this.metaid = metaid;
	}

	public String getEname() {
		return ename;
	}

	public void setEname(String ename) {
		this.ename = ename;
	}

	public int getElength() {
		return elength;
	}

	public void setElength(int elength) {
		this.elength = elength;
	}

	public String getDefaultrule() {
		return defaultrule;
	}

	public void setDefaultrule(String defaultrule) {
		this.defaultrule = defaultrule;
	}

	public String getRuledesc() {
		return ruledesc;
	}

	public void setRuledesc(String ruledesc) {
		this.ruledesc = ruledesc;
	}

	public String getFirstvar() {
		return firstvar;
	}

	public void setFirstvar(String firstvar) {
		this.firstvar = firstvar;
	}

	public String getSecondvar() {
		return secondvar;
	}

	public void setSecondvar(String secondvar) {
		this.secondvar = secondvar;
	}

	public int getStyl() {
		return styl;
	}

	public void setStyl(int styl) {
		this.styl = styl;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getPk_group() {
		return pk_group;
	}

	public void setPk_group(String pk_group) {
		this.pk_group = pk_group;
	}

	public String getPKFieldName() {
		return "pk_billcodeentity";
	}

	/**
	 * No parent key is declared.
	 */
	public String getParentPKFieldName() {
		return null;
	}

	public String getTableName() {
		return "pub_bcr_Entity";
	}

	@Override
    public String toString() {
		return getEname();
	}
}
