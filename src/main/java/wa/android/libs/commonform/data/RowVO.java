/*
 * Holds one detail row as a bean with no map reader. The item and child lists are null until set
 * and are stored as given.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.List;

/**
 * One row of a form's detail: its id, its style (which of the four row slots its items fill),
 * its items and its child rows.
 */
public class RowVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	/**
	 * Kept as the text it was set to; nothing here checks it against the row slots.
	 */
	private String style;
	private List<ItemVO> item;
	private List<ChildRowVO> child;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getStyle() { return style; }
	public void setStyle(String style) { this.style = style; }
	public List<ItemVO> getItem() { return item; }
	public void setItem(List<ItemVO> item) { this.item = item; }
	public List<ChildRowVO> getChild() { return child; }
	public void setChild(List<ChildRowVO> child) { this.child = child; }
}
