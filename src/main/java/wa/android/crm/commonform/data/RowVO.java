package wa.android.crm.commonform.data;

import java.io.Serializable;
import java.util.List;

/** One row of a detail form: its items, the child rows under it and its display style. */
public class RowVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String style;
	private List<ItemVO> item;
	private List<ChildRowVO> child;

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

	public List<ItemVO> getItem() {
		return item;
	}

	public void setItem(List<ItemVO> item) {
		this.item = item;
	}

	public List<ChildRowVO> getChild() {
		return child;
	}

	public void setChild(List<ChildRowVO> child) {
		this.child = child;
	}
}
