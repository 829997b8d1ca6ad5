/*
 * Holds one sort option of the list filter as plain properties.
 */
package wa.android.crm.commonform.data;

import java.io.Serializable;

/**
 * One "smart sort" entry of the list filter: id and name, its default order ("asc"/"desc"),
 * whether it may be reversed (twoWay "Y"), the order now chosen and whether it is picked.
 */
public class SortVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	/**
	 * order and twoWay have getters but no setters here; currentOrder holds the chosen direction
	 * separately, so the default order is kept alongside it.
	 */
	private String order;
	private String twoWay;
	private String currentOrder;
	/**
	 * Starts false, so no option is picked until setSelected(true).
	 */
	private boolean selected;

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

	public String getOrder() {
		return order;
	}

	public String getTwoWay() {
		return twoWay;
	}

	public String getCurrentOrder() {
		return currentOrder;
	}

	public void setCurrentOrder(String currentOrder) {
		this.currentOrder = currentOrder;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
