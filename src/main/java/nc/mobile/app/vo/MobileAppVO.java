/*
 * Maps one row of the sm_mobile_app table, keyed by pk_mobile, linking a registered device to a
 * system user, a licence key, an app and an enable status. The two overrides give the SuperVO base
 * the table name and the primary-key field name. The device fields mirror those of MobileAppDevVO.
 */
package nc.mobile.app.vo;

import nc.vo.pub.SuperVO;

/**
 * 移动设备的VO
 *
 */
public class MobileAppVO extends SuperVO{

	private static final long serialVersionUID = -2893886162712447232L;
	
	private String pk_mobile;//设备主键
	private String user_pk;//系统用户的主键
	private String licencekey;//授权码
	/**
	 * Kept as a String rather than a boolean, and this class places no constraint on its values.
	 */
	private String enableStatus;//是否启用
	private String devid;
	private String appid;
	/**
	 * Separate from dev_type further down, so the two can hold different values.
	 */
	private String devtype;
	private String wfaddress;
	private String btaddress;
	private String dev_serial;
	private String imei;
	private String dev_type;
	private String dev_os;
	private String osversion;
	private String screensi;
	private String resolution;
	
	public String getPk_mobile() {
		return pk_mobile;
	}
	public void setPk_mobile(String pkMobile) {
		pk_mobile = pkMobile;
	}
	public String getUser_pk() {
		return user_pk;
	}
	public void setUser_pk(String userPk) {
		user_pk = userPk;
	}

	public String getLicencekey() {
		return licencekey;
	}
	public void setLicencekey(String licencekey) {
		this.licencekey = licencekey;
	}
	public String getDevid() {
		return devid;
	}
	public void setDevid(String devid) {
		this.devid = devid;
	}
	public String getAppid() {
		return appid;
	}
	public void setAppid(String appid) {
		this.appid = appid;
	}
	public String getEnableStatus() {
		return enableStatus;
	}
	public void setEnableStatus(String enableStatus) {
		this.enableStatus = enableStatus;
	}
	public String getDevtype() {
		return devtype;
	}
	public void setDevtype(String devtype) {
		this.devtype = devtype;
	}
	public String getWfaddress() {
		return wfaddress;
	}
	public void setWfaddress(String wfaddress) {
		this.wfaddress = wfaddress;
	}
	public String getBtaddress() {
		return btaddress;
	}
	public void setBtaddress(String btaddress) {
		this.btaddress = btaddress;
	}
	public String getDev_serial() {
		return dev_serial;
	}
	public void setDev_serial(String devSerial) {
		dev_serial = devSerial;
	}
	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public String getDev_type() {
		return dev_type;
	}
	public void setDev_type(String devType) {
		dev_type = devType;
	}
	public String getOsversion() {
		return osversion;
	}
	public void setOsversion(String osversion) {
		this.osversion = osversion;
	}
	public String getScreensi() {
		return screensi;
	}
	public void setScreensi(String screensi) {
		this.screensi = screensi;
	}
	public String getResolution() {
		return resolution;
	}
	public void setResolution(String resolution) {
		this.resolution = resolution;
	}
	public String getDev_os() {
		return dev_os;
	}
	public void setDev_os(String devOs) {
		dev_os = devOs;
	}
	/**
	 * Must stay equal to the name of the pk_mobile field above, so renaming one requires renaming
	 * the other.
	 */
	@Override
	public String getPKFieldName() {
		return "pk_mobile";
	}
	/**
	 * Table this VO maps to; moving the data to another table needs a change here.
	 */
	@Override
	public String getTableName() {
		return "sm_mobile_app";
	}
	
}
