/*
 * Holds one phone-book group: a key and a display name. They are read from a server map by
 * setAttributes, or set directly, as PhoneBookContinarActivity does for its local first group.
 */
package wa.android.transaction.data;

import java.io.Serializable;
import java.util.Map;

public class GroupInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String groupkey;
	private String groupname;

	public String getGroupkey() {
		return groupkey;
	}

	public void setGroupkey(String groupkey) {
		this.groupkey = groupkey;
	}

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	/** Reads the String fields from the server map under their own names. */
	public void setAttributes(Map map) {
		if (map == null) {
			return;
		}
		// A missing entry sets the field to null, and a non-String value throws
		// ClassCastException.
		groupkey = (String) map.get("groupkey");
		groupname = (String) map.get("groupname");
	}
}
