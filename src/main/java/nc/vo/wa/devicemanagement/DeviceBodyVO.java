/*
 * Holds one row of table WA_DVCMNGMNT_B: app, module and product ids, a device app token and
 * status, the user and time of registration and of last login, ten text slots def0 to def9, and
 * the dr and ts values. The row's own key is pk_dvcmngmnt_b, and it points to its parent record
 * through pk_dvcmngmnt. Every field has a plain getter and setter that performs no checks.
 */
package nc.vo.wa.devicemanagement;

import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFDateTime;

/**
 * 登录设备列表VO
 *
 */
@SuppressWarnings("serial")
public class DeviceBodyVO extends SuperVO {
	/**
	 * Each constant's value is exactly the name of the field it matches, and dr and ts have no
	 * constant; renaming a field means changing its constant too.
	 */
	public static final String DEF0 = "def0";
	public static final String DEF1 = "def1";
	public static final String DEF2 = "def2";
	public static final String DEF3 = "def3";
	public static final String DEF4 = "def4";
	public static final String DEF5 = "def5";
	public static final String DEF6 = "def6";
	public static final String DEF7 = "def7";
	public static final String DEF8 = "def8";
	public static final String DEF9 = "def9";
	public static final String DEVICEAPPSTATUS = "deviceappstatus";
	public static final String DEVICEAPPTOKEN = "deviceapptoken";
	public static final String LASTLGINCUSERID = "lastlgincuserid";
	public static final String LASTLGINTIME = "lastlgintime";
	public static final String LASTLGINUSRCODE = "lastlginusrcode";
	public static final String LASTLGINUSRNAME = "lastlginusrname";
	public static final String MODULEID = "moduleid";
	public static final String PK_APP = "pk_app";
	public static final String PK_DVCMNGMNT = "pk_dvcmngmnt";
	public static final String PK_DVCMNGMNT_B = "pk_dvcmngmnt_b";
	public static final String PRODUCTID = "productid";
	public static final String RIGISTERCUSERID = "rigistercuserid";
	public static final String RIGISTERTIME = "rigistertime";
	public static final String RIGISTERUSRCODE = "rigisterusrcode";
	public static final String RIGISTERUSRNAME = "rigisterusrname";
	/**
	 * def0 to def9 are free text slots, and nothing in this class gives any of them a meaning.
	 */
	private String def0;
	private String def1;
	private String def2;
	private String def3;
	private String def4;
	private String def5;
	private String def6;
	private String def7;
	private String def8;
	private String def9;
	/**
	 * A boxed Integer, so an unset status stays null rather than reading as 0.
	 */
	private Integer deviceappstatus;
	private String deviceapptoken;
	/**
	 * dr is a boxed Integer as well, and it stays null until set.
	 */
	private Integer dr;
	private String lastlgincuserid;
	/**
	 * lastlgintime, rigistertime and ts are UFDateTime values, stored as given.
	 */
	private UFDateTime lastlgintime;
	private String lastlginusrcode;
	private String lastlginusrname;
	private String moduleid;
	private String pk_app;
	private String pk_dvcmngmnt;
	private String pk_dvcmngmnt_b;
	private String productid;
	private String rigistercuserid;
	private UFDateTime rigistertime;
	private String rigisterusrcode;
	private String rigisterusrname;
	private UFDateTime ts;

	public String getDef0() {
		return this.def0;
	}

	public String getDef1() {
		return this.def1;
	}

	public String getDef2() {
		return this.def2;
	}

	public String getDef3() {
		return this.def3;
	}

	public String getDef4() {
		return this.def4;
	}

	public String getDef5() {
		return this.def5;
	}

	public String getDef6() {
		return this.def6;
	}

	public String getDef7() {
		return this.def7;
	}

	public String getDef8() {
		return this.def8;
	}

	public String getDef9() {
		return this.def9;
	}

	public Integer getDeviceappstatus() {
		return this.deviceappstatus;
	}

	public String getDeviceapptoken() {
		return this.deviceapptoken;
	}

	public Integer getDr() {
		return this.dr;
	}

	public String getLastlgincuserid() {
		return this.lastlgincuserid;
	}

	public UFDateTime getLastlgintime() {
		return this.lastlgintime;
	}

	public String getLastlginusrcode() {
		return this.lastlginusrcode;
	}

	public String getLastlginusrname() {
		return this.lastlginusrname;
	}

	public String getModuleid() {
		return this.moduleid;
	}

	@Override
	public String getPKFieldName() {
		// Returns the same text as the PK_DVCMNGMNT_B constant, naming the key field of each row.
		return "pk_dvcmngmnt_b";
	}

	@Override
	public String getParentPKFieldName() {
		// Names the link from this row to its parent record, whose key this row keeps in
		// pk_dvcmngmnt.
		return "PK_DVCMNGMNT";
	}

	public String getPk_app() {
		return this.pk_app;
	}

	public String getPk_dvcmngmnt() {
		return this.pk_dvcmngmnt;
	}

	public String getPk_dvcmngmnt_b() {
		return this.pk_dvcmngmnt_b;
	}

	public String getProductid() {
		return this.productid;
	}

	public String getRigistercuserid() {
		return this.rigistercuserid;
	}

	public UFDateTime getRigistertime() {
		return this.rigistertime;
	}

	public String getRigisterusrcode() {
		return this.rigisterusrcode;
	}

	public String getRigisterusrname() {
		return this.rigisterusrname;
	}

	@Override
	public String getTableName() {
		// The table whose rows this bean maps; getPKFieldName and getParentPKFieldName name its
		// key and its parent link.
		return "WA_DVCMNGMNT_B";
	}

	public UFDateTime getTs() {
		return this.ts;
	}

	public void setDef0(String def0) {
		this.def0 = def0;
	}

	public void setDef1(String def1) {
		this.def1 = def1;
	}

	public void setDef2(String def2) {
		this.def2 = def2;
	}

	public void setDef3(String def3) {
		this.def3 = def3;
	}

	public void setDef4(String def4) {
		this.def4 = def4;
	}

	public void setDef5(String def5) {
		this.def5 = def5;
	}

	public void setDef6(String def6) {
		this.def6 = def6;
	}

	public void setDef7(String def7) {
		this.def7 = def7;
	}

	public void setDef8(String def8) {
		this.def8 = def8;
	}

	public void setDef9(String def9) {
		this.def9 = def9;
	}

	public void setDeviceappstatus(Integer deviceappstatus) {
		this.deviceappstatus = deviceappstatus;
	}

	public void setDeviceapptoken(String deviceapptoken) {
		// Stores the token as given, with no check of its format or length.
		this.deviceapptoken = deviceapptoken;
	}

	public void setDr(Integer dr) {
		this.dr = dr;
	}

	public void setLastlgincuserid(String lastlgincuserid) {
		this.lastlgincuserid = lastlgincuserid;
	}

	public void setLastlgintime(UFDateTime lastlgintime) {
		// Stores the time as given, with no check that it comes after rigistertime.
		this.lastlgintime = lastlgintime;
	}

	public void setLastlginusrcode(String lastlginusrcode) {
		this.lastlginusrcode = lastlginusrcode;
	}

	public void setLastlginusrname(String lastlginusrname) {
		this.lastlginusrname = lastlginusrname;
	}

	public void setModuleid(String moduleid) {
		this.moduleid = moduleid;
	}

	public void setPk_app(String pk_app) {
		this.pk_app = pk_app;
	}

	public void setPk_dvcmngmnt(String pk_dvcmngmnt) {
		this.pk_dvcmngmnt = pk_dvcmngmnt;
	}

	public void setPk_dvcmngmnt_b(String pk_dvcmngmnt_b) {
		this.pk_dvcmngmnt_b = pk_dvcmngmnt_b;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public void setRigistercuserid(String rigistercuserid) {
		this.rigistercuserid = rigistercuserid;
	}

	public void setRigistertime(UFDateTime rigistertime) {
		this.rigistertime = rigistertime;
	}

	public void setRigisterusrcode(String rigisterusrcode) {
		this.rigisterusrcode = rigisterusrcode;
	}

	public void setRigisterusrname(String rigisterusrname) {
		this.rigisterusrname = rigisterusrname;
	}

	public void setTs(UFDateTime ts) {
		// Nothing in this class updates ts on its own; callers set it through this method.
		this.ts = ts;
	}
}
