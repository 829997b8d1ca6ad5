/*
 * Holds one device as a row of its header table: a key, the device id, type, operating system and
 * version, an enable status, dr and ts, with a constant for each column name. The two overrides
 * give the framework base class the table and the key column, and the per-app login rows sit under
 * this header.
 */
package nc.vo.wa.devicemanagement;

import nc.vo.pub.SuperVO;
import nc.vo.pub.lang.UFDateTime;

/**
 * 设备管理表头：一台登录过的设备，其下的 DeviceBodyVO 为各应用的登录记录
 */
@SuppressWarnings("serial")
public class DeviceHeadVO extends SuperVO {

	/**
	 * Column name constants, each equal to the field name it stands for.
	 */
	public static final String PK_DVCMNGMNT = "pk_dvcmngmnt";
	public static final String DEVICEID = "deviceid";
	public static final String DEVICETYPE = "devicetype";
	public static final String DEVICEOS = "deviceos";
	public static final String OSVERSION = "osversion";
	public static final String ENABLESTATUS = "enablestatus";
	public static final String DR = "dr";
	public static final String TS = "ts";

	/**
	 * The key of the device row.
	 */
	private String pk_dvcmngmnt;
	private String deviceid;
	private String devicetype;
	private String deviceos;
	private String osversion;
	/**
	 * Kept as an Integer, so it stays null until set.
	 */
	private Integer enablestatus;
	private Integer dr;
	private UFDateTime ts;

	public String getPk_dvcmngmnt() {
		return this.pk_dvcmngmnt;
	}

	public void setPk_dvcmngmnt(String pk_dvcmngmnt) {
		this.pk_dvcmngmnt = pk_dvcmngmnt;
	}

	public String getDeviceid() {
		return this.deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public String getDevicetype() {
		return this.devicetype;
	}

	public void setDevicetype(String devicetype) {
		this.devicetype = devicetype;
	}

	public String getDeviceos() {
		return this.deviceos;
	}

	public void setDeviceos(String deviceos) {
		this.deviceos = deviceos;
	}

	public String getOsversion() {
		return this.osversion;
	}

	public void setOsversion(String osversion) {
		this.osversion = osversion;
	}

	public Integer getEnablestatus() {
		return this.enablestatus;
	}

	public void setEnablestatus(Integer enablestatus) {
		this.enablestatus = enablestatus;
	}

	public Integer getDr() {
		return this.dr;
	}

	public void setDr(Integer dr) {
		this.dr = dr;
	}

	public UFDateTime getTs() {
		return this.ts;
	}

	public void setTs(UFDateTime ts) {
		this.ts = ts;
	}

	@Override
	public String getPKFieldName() {
		// Names pk_dvcmngmnt as the key column.
		return PK_DVCMNGMNT;
	}

	@Override
	public String getTableName() {
		// The table these device rows live in.
		return "WA_DVCMNGMNT";
	}
}
