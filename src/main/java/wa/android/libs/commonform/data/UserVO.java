/*
 * Reads a user's ids, names, type, base document pk and department from a response map. The person
 * fields psnid, psncode and psnname are never read from the map and are filled only through their
 * setters.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.Map;

/**
 * A user (or person) that a user reference offers, and whether it is chosen.
 */
public class UserVO extends ValueObject implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String cuserid;
	private String user_name;
	private String user_type;
	private String pk_base_doc;
	private String department;
	private String psnid;
	private String psncode;
	private String psnname;
	/**
	 * A Boolean object starting at false. setIsSelected accepts null, after which getIsSelected
	 * returns null and unboxing it would throw NullPointerException.
	 */
	private Boolean isSelected = false;

	public String getId() { return id; }
	public String getName() { return name; }
	public String getCuserid() { return cuserid; }
	public String getUser_name() { return user_name; }
	public String getUser_type() { return user_type; }
	public String getPk_base_doc() { return pk_base_doc; }
	public String getDepartment() { return department; }
	public String getPsnid() { return psnid; }
	public void setPsnid(String psnid) { this.psnid = psnid; }
	public String getPsncode() { return psncode; }
	public void setPsncode(String psncode) { this.psncode = psncode; }
	public String getPsnname() { return psnname; }
	public void setPsnname(String psnname) { this.psnname = psnname; }
	public Boolean getIsSelected() { return isSelected; }
	public void setIsSelected(Boolean isSelected) { this.isSelected = isSelected; }

	/**
	 * A null map keeps earlier values. Otherwise each key overwrites its field, with null when the
	 * key is absent.
	 */
	public void setAttributes(Map map) {
		if (map != null) {
			id = getMapStringValue(map, "id");
			name = getMapStringValue(map, "name");
			cuserid = getMapStringValue(map, "cuserid");
			user_name = getMapStringValue(map, "user_name");
			user_type = getMapStringValue(map, "user_type");
			pk_base_doc = getMapStringValue(map, "pk_base_doc");
			department = getMapStringValue(map, "department");
		}
	}
}
