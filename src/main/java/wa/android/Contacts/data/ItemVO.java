/*
 * Holds one shown value of a person row, an id and its display text, filled from a map by
 * setAttributes.
 */
package wa.android.Contacts.data;

import java.io.Serializable;
import java.util.Map;

/**
 * One shown value of a person row (its "itemlist" entries): an id and the text to display.
 */
public class ItemVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String displayvalue;

	/** Reads "id" and "displayvalue"; a null map changes nothing. */
	public void setAttributes(Map<String, Object> map) {
		if (map != null) {
			id = (String) map.get("id");
			displayvalue = (String) map.get("displayvalue");
		}
	}

	public String getId() {
		return id;
	}

	public String getDisplayvalue() {
		return displayvalue;
	}
}
