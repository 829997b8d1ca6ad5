/*
 * Maps one row of the WA_LOG table onto a SuperVO. The upper-case string constants give the column
 * names, and each private field holds one column's value through a plain getter and setter. The
 * overrides getPKFieldName, getParentPKFieldName and getTableName report the key column, the
 * absent parent key and the table name. No setter checks its argument, so any field may hold null.
 */
package nc.vo.wa.log;

import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFDateTime;

/**
 * Plain data holder with no logic beyond accessors; it holds no state shared with other instances.
 */
public class WALogVO extends SuperVO {

	/**
	 * Each constant's value is the lower-case name of the field of the same meaning below, so code
	 * can name a column by string. PK_LOG is also the value getPKFieldName returns.
	 */
	public static final String PK_LOG = "pk_log";
	public static final String PK_APP = "pk_app";
	public static final String NCSYSTEM = "ncsystem";
	public static final String VIEWID = "viewid";
	public static final String DBUSITIME = "dbusitime";
	public static final String APPVERSION = "appversion";
	public static final String ILOGTYPE = "ilogtype";
	public static final String CUSERID = "cuserid";
	public static final String CUSRCODE = "cusrcode";
	public static final String CUSRNAME = "cusrname";
    public static final String IBUSISTATUS = "ibusistatus";
	public static final String CBUSICONTENT = "cbusicontent";
	public static final String PRODUCTID = "productid";
	public static final String SERVICEID = "serviceid";
	public static final String SERVICECODE = "servicecode";
	public static final String GROUPID = "groupid";
	public static final String GROUPCODE = "groupcode";
	public static final String GROUPNAME = "groupname";
	/**
	 * def0 to def9 are free-form string columns; nothing in this class gives any of them a meaning
	 * or a format.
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
	public static final String DEVICEID = "deviceid";
	
	
	
	
	/**
	 * Primary-key value; getPKFieldName points at this field through the pk_log name.
	 */
	private String pk_log;
	private String pk_app;
	private String ncsystem;
	private String viewid;
	/**
	 * Kept as UFDateTime rather than a string, unlike most fields here.
	 */
	private UFDateTime dbusitime;
	private String appversion;
	/**
	 * Boxed Integer, so null can stand for a value that was never set, which a primitive int could
	 * not.
	 */
	private Integer ilogtype;
	private String cuserid;
	private String cusrcode;
	private String cusrname;
	/**
	 * Boxed like ilogtype, so an unset status reads as null, not 0.
	 */
	private Integer ibusistatus;
	private String cbusicontent;
	private String productid;
	private String serviceid;
	private String servicecode;
	private String groupid;
	private String groupcode;
	private String groupname;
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
	 * Has a name constant, DEVICEID, even though it is declared apart from the other fields.
	 */
	private String deviceid;
	
  /**
   * dr and ts have no name constants above, unlike every other field; they are read and written
   * only through their accessors.
   */
  private Integer dr;
  private UFDateTime ts;
	
	
	
	


	public String getAppversion() {
		return appversion;
	}

	public String getCbusicontent() {
		return cbusicontent;
	}

	public String getCuserid() {
		return cuserid;
	}

	public String getCusrcode() {
		return cusrcode;
	}

	public String getCusrname() {
		return cusrname;
	}

	public UFDateTime getDbusitime() {
		return dbusitime;
	}

	public String getDef0() {
		return def0;
	}

	public String getDef1() {
		return def1;
	}

	public String getDef2() {
		return def2;
	}

	public String getDef3() {
		return def3;
	}

	public String getDef4() {
		return def4;
	}

	public String getDef5() {
		return def5;
	}

	public String getDef6() {
		return def6;
	}

	public String getDef7() {
		return def7;
	}

	public String getDef8() {
		return def8;
	}

	public String getDef9() {
		return def9;
	}

	public String getDeviceid() {
		return deviceid;
	}

  /**
   * Returns null until setDr is called.
   */
  public Integer getDr() {
    return this.dr;
  }
  
  public String getGroupcode() {
		return groupcode;
	}

	public String getGroupid() {
		return groupid;
	}

	public String getGroupname() {
		return groupname;
	}

  public Integer getIbusistatus() {
		return ibusistatus;
	}

  public Integer getIlogtype() {
    return this.ilogtype;
  }

	
	public String getNcsystem() {
		return ncsystem;
	}

  /**
   * Returns "pk_log", naming pk_log as the row's key column.
   */
  @Override
  public String getPKFieldName() {
    return PK_LOG;
  }


  /**
   * A null return means the row declares no parent-key column.
   */
  public String getParentPKFieldName() {
    return null;
  }
      
  
  public String getPk_app() {
		return pk_app;
	}

	public String getPk_log() {
		return pk_log;
	}

	public String getProductid() {
		return productid;
	}



	public String getServicecode() {
		return servicecode;
	}

	public String getServiceid() {
		return serviceid;
	}

  /**
   * The table name is a fixed literal in upper case, while the column constants are lower case.
   */
  public String getTableName() {
    return "WA_LOG";
  }

  /**
   * Returns null until setTs is called.
   */
  public UFDateTime getTs() {
    return this.ts;
  }

	public String getViewid() {
		return viewid;
	}

	public void setAppversion(String appversion) {
		this.appversion = appversion;
	}

	public void setCbusicontent(String cbusicontent) {
		this.cbusicontent = cbusicontent;
	}

	public void setCuserid(String cuserid) {
		this.cuserid = cuserid;
	}

	public void setCusrcode(String cusrcode) {
		this.cusrcode = cusrcode;
	}

	public void setCusrname(String cusrname) {
		this.cusrname = cusrname;
	}

	public void setDbusitime(UFDateTime dbusitime) {
		this.dbusitime = dbusitime;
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

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	/**
	 * Stores the value as given; null is allowed.
	 */
	public void setDr(Integer dr) {
  	this.dr = dr;
  }
	
	public void setGroupcode(String groupcode) {
		this.groupcode = groupcode;
	}
	
	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}
	
	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}
	
	/**
	 * Stores the status as given; no range is checked.
	 */
	public void setIbusistatus(Integer ibusistatus) {
		this.ibusistatus = ibusistatus;
	}
  
  /**
   * Stores the log type as given; no range is checked.
   */
  public void setIlogtype(Integer ilogtype) {
    this.ilogtype = ilogtype;
  }


	public void setNcsystem(String ncsystem) {
		this.ncsystem = ncsystem;
	}

  public void setPk_app(String pk_app) {
		this.pk_app = pk_app;
	}


	/**
	 * Sets the key value that getPKFieldName names; nothing here enforces uniqueness.
	 */
	public void setPk_log(String pk_log) {
		this.pk_log = pk_log;
	}


	public void setProductid(String productid) {
		this.productid = productid;
	}

	public void setServicecode(String servicecode) {
		this.servicecode = servicecode;
	}
	
	public void setServiceid(String serviceid) {
		this.serviceid = serviceid;
	}
  
  /**
   * Stores the timestamp object itself, not a copy.
   */
  public void setTs(UFDateTime ts) {
    this.ts = ts;
  }
	
	/**
	 * Last accessor in the class; like every setter here, it accepts null.
	 */
	public void setViewid(String viewid) {
		this.viewid = viewid;
	}
}
