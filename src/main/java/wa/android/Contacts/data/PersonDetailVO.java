/*
 * Holds the person shown on the detail screen in the shape handed to the phone's contacts. The
 * three contact lists are made empty with the object and have no setters; callers fill them
 * through the lists the getters return, so any number of phones and addresses can be added.
 */
package wa.android.Contacts.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The person shown on the person detail screen, as far as it is handed to the phone's contacts.
 */
public class PersonDetailVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String psnid;
	private String name;
	private String position;
	private String department;
	/**
	 * Set through its setter; the only link from the person to the department.
	 */
	private String department_id;
	private String company;
	/**
	 * Final and never replaced; the getter returns this very list, so adding to what it returns
	 * changes this object.
	 */
	private final List<String> mobile_phone_list = new ArrayList<String>();
	private final List<String> office_phone_list = new ArrayList<String>();
	private final List<String> email_list = new ArrayList<String>();

	public String getPsnid() {
		return psnid;
	}

	public void setPsnid(String psnid) {
		this.psnid = psnid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getDepartment_id() {
		return department_id;
	}

	public void setDepartment_id(String department_id) {
		this.department_id = department_id;
	}

	/** The company handed to the phone's contacts; the detail reply names none, so it stays null. */
	public String getCompany() {
		return company;
	}

	/**
	 * The live list, not a copy.
	 */
	public List<String> getMobile_phone_list() {
		return mobile_phone_list;
	}

	public List<String> getOffice_phone_list() {
		return office_phone_list;
	}

	public List<String> getEmail_list() {
		return email_list;
	}
}
