/*
 * orderby and orderdirection have getters only, so deserialization sets them. currentOrder and
 * selected are set by the app as the user picks a sort.
 */
package wa.android.crm.object.data;

import java.io.Serializable;

/**
 * One sort choice of an object list: the item key and name, its default order (orderby,
 * "asc"/"desc"), whether both directions are allowed (orderdirection "bidirection"), the order
 * now chosen and whether it is picked.
 */
public class SortConditionVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String itemkey;
	private String name;
	private String orderby;
	private String orderdirection;
	/**
	 * The direction in force now; it stays null until setCurrentOrder is called, since nothing
	 * here copies orderby into it.
	 */
	private String currentOrder;
	private boolean selected;

	public String getItemkey() {
		return itemkey;
	}

	public void setItemkey(String itemkey) {
		this.itemkey = itemkey;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOrderby() {
		return orderby;
	}

	public String getOrderdirection() {
		return orderdirection;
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
