/*
 * Holds one detail row as plain properties, with no parsing of its own. The item and child element
 * types are set by subclasses such as RowVO.
 */
package wa.android.crm.commonform.data;

import java.io.Serializable;
import java.util.List;

/**
 * One row of a detail: its items, the child rows under it and its display style. The form
 * details and the message details each read it with their own item and child row types.
 */
public class BaseRowVO<I, C> implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * All four properties stay null until set, including both lists.
	 */
	private String id;
	private String style;
	private List<I> item;
	private List<C> child;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public List<I> getItem() {
		return item;
	}

	public void setItem(List<I> item) {
		this.item = item;
	}

	public List<C> getChild() {
		return child;
	}

	public void setChild(List<C> child) {
		this.child = child;
	}
}
