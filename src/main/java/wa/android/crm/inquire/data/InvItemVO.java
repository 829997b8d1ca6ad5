/*
 * Holds one material's id, code, name and unit and fills them from a server map.
 */
package wa.android.crm.inquire.data;

import java.io.Serializable;
import java.util.Map;

/** A material of the inventory query: id, code, name and unit. */
public class InvItemVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String invid;
	private String invcode;
	private String invname;
	private String unitname;

	public String getInvid() {
		return invid;
	}

	public void setInvid(String invid) {
		this.invid = invid;
	}

	public String getInvcode() {
		return invcode;
	}

	public void setInvcode(String invcode) {
		this.invcode = invcode;
	}

	public String getInvname() {
		return invname;
	}

	public void setInvname(String invname) {
		this.invname = invname;
	}

	public String getUnitname() {
		return unitname;
	}

	public void setUnitname(String unitname) {
		this.unitname = unitname;
	}

	public void setAttributes(Map map) {
		if (map == null) {
			return;
		}
		// A missing key sets the field to null, and a value that is not a String throws
		// ClassCastException; a null map changes nothing.
		invid = (String) map.get("invid");
		invcode = (String) map.get("invcode");
		invname = (String) map.get("invname");
		unitname = (String) map.get("unitname");
	}
}
