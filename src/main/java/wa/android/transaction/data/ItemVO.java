/*
 * Holds an id and name pair. TransactionItem builds one of these for each entry of its unitlist
 * through setAttribute.
 */
package wa.android.transaction.data;

import java.io.Serializable;
import java.util.Map;

public class ItemVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;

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

	/** Reads the String fields from the server map under their own names. */
	public void setAttribute(Map map) {
		if (map == null) {
			return;
		}
		// Missing keys give null fields, while a null map keeps the old values.
		id = (String) map.get("id");
		name = (String) map.get("name");
	}
}
