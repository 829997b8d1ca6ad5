/*
 * Holds the id and name of one picked entry plus an optional promote stage, filled by setters or
 * from a response map.
 */
package wa.android.crm.opportunity.data;

import java.io.Serializable;
import java.util.Map;

/** A picked entry of an opportunity action (stage, drop reason, success type...): id and name, and for service orders the stage it promotes to. */
public class BOReferItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	/**
	 * Null whenever the map lacks promoteid. The same holds for promotename below.
	 */
	private String promoteid;
	private String promotename;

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

	public String getPromoteid() {
		return promoteid;
	}

	public void setPromoteid(String promoteid) {
		this.promoteid = promoteid;
	}

	public String getPromotename() {
		return promotename;
	}

	public void setPromotename(String promotename) {
		this.promotename = promotename;
	}

	/**
	 * Each of the four keys is cast to String; absent keys set their fields to null, and a null
	 * map leaves every field untouched.
	 */
	public void setAttributes(Map map) {
		if (map == null) {
			return;
		}
		id = (String) map.get("id");
		name = (String) map.get("name");
		promoteid = (String) map.get("promoteid");
		promotename = (String) map.get("promotename");
	}
}
