/*
 * Holds a contact's account, department, mobile and office phones, name and position, all as
 * strings. They are set one by one or copied together from a response map.
 */
package wa.android.crm.object.data;

import java.io.Serializable;
import java.util.Map;

/** A contact card shown from a detail screen. */
public class ContactorInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String account;
	private String department;
	private String mobile;
	private String name;
	private String officephone;
	private String position;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOfficephone() {
		return officephone;
	}

	public void setOfficephone(String officephone) {
		this.officephone = officephone;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	/**
	 * Keys match the field names. An absent key nulls its field; a null map changes nothing. Every
	 * value must be a String or the cast throws.
	 */
	public void setAttributes(Map map) {
		if (map == null) {
			return;
		}
		account = (String) map.get("account");
		department = (String) map.get("department");
		mobile = (String) map.get("mobile");
		name = (String) map.get("name");
		officephone = (String) map.get("officephone");
		position = (String) map.get("position");
	}
}
