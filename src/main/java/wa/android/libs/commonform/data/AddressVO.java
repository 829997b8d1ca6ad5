/*
 * Adds the sort letter to a tree node read from the same map.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.Map;

/**
 * An address choice: id, code, name (as a tree reference's node) and the letter it sorts under.
 */
public class AddressVO extends TreeParentNodeVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String sortLetters;

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public void setAttributes(Map map) {
		// The parent reads the node's own keys first; "sortletters" is read only when the map is
		// not null, and otherwise keeps its old value.
		super.setAttributes(map);
		if (map != null) {
			sortLetters = getMapStringValue(map, "sortletters");
		}
	}
}
