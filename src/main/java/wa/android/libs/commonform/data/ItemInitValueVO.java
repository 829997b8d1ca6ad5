/*
 * Builds initial field values from response maps, either singly through setAttributes or as a list
 * through loadList.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.Map;

/**
 * One initial value of a form field: the field's key, its real value (a pk for references) and
 * the text that is shown.
 */
public class ItemInitValueVO extends ValueObject implements Serializable {
	private static final long serialVersionUID = 1L;

	private String itemkey;
	private String realvalue;
	private String showValue;

	public String getItemkey() {
		return itemkey;
	}

	public void setItemkey(String itemkey) {
		this.itemkey = itemkey;
	}

	public String getRealvalue() {
		return realvalue;
	}

	public void setRealvalue(String realvalue) {
		this.realvalue = realvalue;
	}

	public String getShowValue() {
		return showValue;
	}

	public void setShowValue(String showValue) {
		this.showValue = showValue;
	}

	public void setAttributes(Map map) {
		if (map != null) {
			itemkey = getMapStringValue(map, "itemkey");
			realvalue = getMapStringValue(map, "realvalue");
			// The lower-case key wins. The camel-case key is read only when the first gives null,
			// so either spelling from the server fills showValue.
			showValue = getMapStringValue(map, "showvalue");
			if (showValue == null) {
				showValue = getMapStringValue(map, "showValue");
			}
		}
	}

	/**
	 * Always returns a new list: empty for null input, otherwise in input order. A null map inside
	 * gives an object whose three fields are all null.
	 */
	public static java.util.List<ItemInitValueVO> loadList(java.util.List<Map> maps) {
		java.util.List<ItemInitValueVO> list = new java.util.ArrayList<ItemInitValueVO>();
		if (maps != null) {
			for (Map m : maps) {
				ItemInitValueVO vo = new ItemInitValueVO();
				vo.setAttributes(m);
				list.add(vo);
			}
		}
		return list;
	}
}
