/*
 * Carries the device details a mobile client reports, such as app id and version, network
 * addresses, hardware identifiers and operating system. Apart from the device id, each field maps
 * to a JSON key and XStream element of the same name. The device id is derived lazily from the
 * imei and wfaddress values and then cached. getMobileAppVO copies a subset of the fields,
 * together with that device id, into a MobileAppDevVO.
 */
package nc.vo.wa.component.struct;

import nc.mobile.app.vo.MobileAppDevVO;
import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;

import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamOmitField;

@JsonRootName(value = "deviceinfo")
@JsonIgnoreProperties(value = { "primaryKey", "dirty" })
@XStreamAlias(value = "deviceinfo")
public class DeviceInfoVO extends ValueObject {

	// Cached result of getDeviceid. It is excluded from JSON and XML, so a deserialized object
	// computes it on the first call.
	@JsonIgnore
	@XStreamOmitField
	public String deviceid;

	@JsonProperty("appid")
	@XStreamAlias(value = "appid")
	public String m_appid;

	// A primitive double, so it reads 0.0 when no value is supplied.
	@JsonProperty("appversion")
	@XStreamAlias(value = "appversion")
	public double m_appversion;

	@JsonProperty("btaddress")
	@XStreamAlias(value = "btaddress")
	public String m_btaddress;

	@JsonProperty("carrier")
	@XStreamAlias(value = "carrier")
	public String m_carrier;

	@JsonProperty("devicetoken")
	@XStreamAlias(value = "devicetoken")
	public String m_devicetoken;

	@JsonProperty("devicetype")
	@XStreamAlias(value = "devicetype")
	public String m_devicetype;

	@JsonProperty("devlanguage")
	@XStreamAlias(value = "devlanguage")
	public String m_devlanguage;

	@JsonProperty("iccid")
	@XStreamAlias(value = "iccid")
	public String m_iccid;

	@JsonProperty("imei")
	@XStreamAlias(value = "imei")
	public String m_imei;

	@JsonProperty("imsi")
	@XStreamAlias(value = "imsi")
	public String m_imsi;

	@JsonProperty("ip")
	@XStreamAlias(value = "ip")
	public String m_ip;

	@JsonProperty("os")
	@XStreamAlias(value = "os")
	public String m_os;

	@JsonProperty("osversion")
	@XStreamAlias(value = "osversion")
	public String m_osversion;

	@JsonProperty("phonenumber")
	@XStreamAlias(value = "phonenumber")
	public String m_phonenumber;

	@JsonProperty("resolution")
	@XStreamAlias(value = "resolution")
	public String m_resolution;

	@JsonProperty("screensi")
	@XStreamAlias(value = "screensi")
	public String m_screensi;

	@JsonProperty("serial")
	@XStreamAlias(value = "serial")
	public String m_serial;

	// The type and devicetype fields are separate; getMobileAppVO copies m_type to dev_type and
	// m_devicetype to devtype.
	@JsonProperty("type")
	@XStreamAlias(value = "type")
	public String m_type;

	@JsonProperty("wfaddress")
	@XStreamAlias(value = "wfaddress")
	public String m_wfaddress;

	public double getAppVersion() {
		return m_appversion;
	}

	public String getAppid() {
		return m_appid;
	}

	public String getBTAddress() {
		return m_btaddress;
	}

	public String getCarrier() {
		return m_carrier;
	}

	public String getDeviceType() {
		return m_devicetype;
	}

	// Joins m_imei and m_wfaddress, skipping either one when it is null, and caches the result.
	// Imei 123 and wfaddress ab give 123ab; both null give an empty string. Because the result is
	// cached, later changes to either field do not alter the id.
	public String getDeviceid() {
		if (deviceid == null) {
			final StringBuffer buffer = new StringBuffer();
			if (m_imei != null) {
				buffer.append(m_imei);
			}
			if (m_wfaddress != null) {
				buffer.append(m_wfaddress);
			}
			deviceid = buffer.toString();
		}
		return deviceid;
	}

	public String getDevicetoken() {
		return m_devicetoken;
	}

	public String getDevlanguage() {
		return m_devlanguage;
	}

	@JsonIgnore
	@Override
	public String getEntityName() {
		return null;
	}

	public String getIccid() {
		return m_iccid;
	}

	// getImie and setImie read and write m_imei.
	public String getImie() {
		return m_imei;
	}

	public String getImsi() {
		return m_imsi;
	}

	public String getIp() {
		return m_ip;
	}

	// Builds a new MobileAppDevVO from btaddress, os, serial, type, devicetype, imei, osversion,
	// resolution, screensi and wfaddress, plus getDeviceid. The fields appid, appversion, carrier,
	// devicetoken, devlanguage, iccid, imsi, ip and phonenumber are not copied. Calling this also
	// fixes the cached device id.
	@JsonIgnore
	public MobileAppDevVO getMobileAppVO() {
		final MobileAppDevVO vo = new MobileAppDevVO();
		vo.setBtaddress(m_btaddress);
		vo.setDev_os(m_os);
		vo.setDev_serial(m_serial);
		vo.setDev_type(m_type);
		vo.setDevid(getDeviceid());
		vo.setDevtype(m_devicetype);
		vo.setImei(m_imei);
		vo.setOsversion(m_osversion);
		vo.setResolution(m_resolution);
		vo.setScreensi(m_screensi);
		vo.setWfaddress(m_wfaddress);
		return vo;
	}

	public String getOs() {
		return m_os;
	}

	public String getOsversion() {
		return m_osversion;
	}

	public String getPhonenumber() {
		return m_phonenumber;
	}

	public String getResolution() {
		return m_resolution;
	}

	public String getScreensi() {
		return m_screensi;
	}

	public String getSerial() {
		return m_serial;
	}

	public String getType() {
		return m_type;
	}

	public String getWFAddress() {
		return m_wfaddress;
	}

	public void setAppVersion(final double m_appversion) {
		this.m_appversion = m_appversion;
	}

	public void setAppid(final String m_appid) {
		this.m_appid = m_appid;
	}

	public void setBTAddress(final String m_btaddress) {
		this.m_btaddress = m_btaddress;
	}

	public void setCarrier(final String m_carrier) {
		this.m_carrier = m_carrier;
	}

	public void setDeviceType(final String m_devicetype) {
		this.m_devicetype = m_devicetype;
	}

	public void setDevicetoken(final String m_devicetoken) {
		this.m_devicetoken = m_devicetoken;
	}

	public void setDevlanguage(final String m_devlanguage) {
		this.m_devlanguage = m_devlanguage;
	}

	public void setIccid(final String m_iccid) {
		this.m_iccid = m_iccid;
	}

	// Writes m_imei. Set it before the first getDeviceid or getMobileAppVO call, because the
	// device id is cached from it.
	public void setImie(final String m_imie) {
		this.m_imei = m_imie;
	}

	public void setImsi(final String m_imsi) {
		this.m_imsi = m_imsi;
	}

	public void setIp(final String m_ip) {
		this.m_ip = m_ip;
	}

	public void setOs(final String m_os) {
		this.m_os = m_os;
	}

	public void setOsversion(final String m_osversion) {
		this.m_osversion = m_osversion;
	}

	public void setPhonenumber(final String m_phonenumber) {
		this.m_phonenumber = m_phonenumber;
	}

	public void setResolution(final String m_resolution) {
		this.m_resolution = m_resolution;
	}

	public void setScreensi(final String m_screensi) {
		this.m_screensi = m_screensi;
	}

	public void setSerial(final String m_serial) {
		this.m_serial = m_serial;
	}

	public void setType(final String m_type) {
		this.m_type = m_type;
	}

	// Like setImie, this must run before the first getDeviceid call to affect the derived id.
	public void setWFAddress(final String m_wfaddress) {
		this.m_wfaddress = m_wfaddress;
	}

	// Validation does nothing, so missing identifiers are not rejected here.
	@JsonIgnore
	@Override
	public void validate() throws ValidationException {

	}

}
