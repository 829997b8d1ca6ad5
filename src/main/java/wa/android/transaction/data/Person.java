/*
 * Holds a phone-book person: id and name from the server map, plus a sort letter and a selected
 * flag that are set locally. Equality and hash use only the id. Sets and list lookups therefore
 * treat two objects with the same id as one person, whatever their names or selection.
 */
package wa.android.transaction.data;

import java.io.Serializable;
import java.util.Map;

/**
 * A person of the transaction phone book. Two persons are equal when their ids are equal.
 */
public class Person implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String sortLetters;
	/**
	 * selected and sortLetters are never read from the map.
	 */
	private boolean selected;

	/** Reads "id" and "name" of a "personlist" map; a null map changes nothing. */
	public void setAttributes(Map map) {
		if (map != null) {
			id = (String) map.get("id");
			name = (String) map.get("name");
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Person)) {
			return false;
		}
		String other = ((Person) o).id;
		// Two persons whose ids are both null are equal.
		return id == null ? other == null : id.equals(other);
	}

	@Override
	public int hashCode() {
		// Gives 0 for a null id, which keeps it consistent with equals.
		return id == null ? 0 : id.hashCode();
	}
}
