/*
 * Value object for one rule element, stored in table pub_bcr_elem, keyed by pk_billcodeelem and
 * holding a pk_billcodebase. It declares two groups of int constants, TYPE_ and REF_, plus the
 * SYSDATE marker string, but this class does not use them itself. Fields hold plain values whose
 * only defaults are 0 and null.
 */
package nc.pub.billcode.vo;

import nc.vo.pub.SuperVO;

public class BillCodeElemVO extends SuperVO {
	private static final long serialVersionUID = -6351939000089738815L;

	public BillCodeElemVO() {

	}

	/**
	 * The TYPE_ values run from 0 to 3, and so do the REF_ values. No setter here checks elemtype
	 * or isrefer against them.
	 */
	public static final int TYPE_CONST = 0;

	public static final int TYPE_ENTITY = 1;

	public static final int TYPE_TIME = 2;

	public static final int TYPE_SN = 3;

	public static final String SYSDATE = "^sysdate^";

	public static final int REF_NOT = 0;

	public static final int REF_YES = 1;

	public static final int REF_MON = 2;

	public static final int REF_DAY = 3;

	private String pk_billcodeelem = null;

	private String pk_billcodebase = null;

	private int elemtype = 0;

	private String elemvalue = null;

	/**
	 * elemlenth, isrefer and eorder default to 0. The light converter copies them unchanged in
	 * both directions.
	 */
	private int elemlenth = 0;

	private int isrefer = 0;

	private int eorder = 0;

	/**
	 * pk_billcodeentity is a third key string, copied as is by the light converter.
	 */
	private String pk_billcodeentity = null;

	public String getPk_BillCodeElem() {
		return pk_billcodeelem;
	}

	public void setPk_BillCodeElem(String pk_BillCodeElem) {
		this.pk_billcodeelem = pk_BillCodeElem;
	}

	public String getPk_BillCodeBase() {
		return pk_billcodebase;
	}

	public void setPk_BillCodeBase(String pk_BillCodeBase) {
		this.pk_billcodebase = pk_BillCodeBase;
	}

	public int getElemtype() {
		return elemtype;
	}

	public void setElemtype(int elemtype) {
		this.elemtype = elemtype;
	}

	public String getElemvalue() {
		return elemvalue;
	}

	public void setElemvalue(String elemvalue) {
		this.elemvalue = elemvalue;
	}

	public int getElemlenth() {
		return elemlenth;
	}

	public void setElemlenth(int elemlenth) {
		this.elemlenth = elemlenth;
	}

	public int getIsRefer() {
		return isrefer;
	}

	public void setIsRefer(int isRefer) {
		this.isrefer = isRefer;
	}

	public int getEorder() {
		return eorder;
	}

	public void setEorder(int eorder) {
		this.eorder = eorder;
	}

	public String getPk_billcodeentity() {
		return pk_billcodeentity;
	}

	public void setPk_billcodeentity(String pk_billcodeentity) {
		this.pk_billcodeentity = pk_billcodeentity;
	}

	public String getPKFieldName() {
		return "pk_billcodeelem";
	}

	public String getParentPKFieldName() {
		return null;
	}

	public String getTableName() {
		return "pub_bcr_elem";
	}
}
