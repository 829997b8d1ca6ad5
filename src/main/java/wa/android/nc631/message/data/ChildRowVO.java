/*
 * Holds the item list of one child row under a message detail row, with nothing beyond get and
 * set.
 */
package wa.android.nc631.message.data;

import java.io.Serializable;
import java.util.List;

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
