/*
 * Serializable bean carrying a registering device's identifiers and its hardware and OS details,
 * all as plain strings with no checks. Its fields repeat the device fields of MobileAppVO, which
 * adds the user, licence, app and enable status plus the table mapping.
 */
package nc.mobile.app.vo;

import java.io.Serializable;

/**
 * 注册设备VO
 *
 */
public class MobileAppDevVO implements Serializable{

	/**
	 * Explicit, so the serialized form does not depend on a hash computed from the class.
	 */
	private static final long serialVersionUID = 8815103095950216173L;
	private String devid;
	private String wfaddress;
	private String btaddress;
	private String dev_serial;
	private String imei;
	/**
	 * dev_type and devtype are two separate fields, and setting one leaves the other untouched.
	 */
	private String dev_type;
	private String dev_os;
	private String osversion;
	private String devtype;
	private String screensi;
	private String resolution;
	
	public String getDevid() {
		return devid;
	}
	public void setDevid(String devid) {
		this.devid = devid;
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
	public String getDev_os() {
		return dev_os;
	}
	public void setDev_os(String devOs) {
		dev_os = devOs;
	}
	public String getOsversion() {
		return osversion;
	}
	public void setOsversion(String osversion) {
		this.osversion = osversion;
	}
	public String getDevtype() {
		return devtype;
	}
	public void setDevtype(String devtype) {
		this.devtype = devtype;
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
}
