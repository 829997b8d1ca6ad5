/*
 * Serializable, so it can be put whole into an Intent or Bundle; it has no logic beyond its
 * accessors.
 */
package wa.android.libs.commonform.view.refer;

import java.io.Serializable;

/**
 * The value a reference field holds: the chosen id and name, and whether it is chosen.
 */
public class ReferCommonVO implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized copies readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	/**
	 * Starts false; being a Boolean it can also be set to null, which getIsSelected then returns.
	 */
	private Boolean isSelected = false;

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

	public Boolean getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(Boolean isSelected) {
		this.isSelected = isSelected;
	}
}
