/*
 * Holds the items of one child row, set and read only through its accessors.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.List;

/**
 * A child row of a detail row: its items.
 */
public class ChildRowVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<ItemVO> item;

	public List<ItemVO> getItem() {
		return item;
	}

	public void setItem(List<ItemVO> item) {
		this.item = item;
	}
}
