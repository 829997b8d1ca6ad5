/*
 * Reads one enumeration choice from a server map, singly or as a list, and shows its text when
 * printed.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One choice of an enumeration field: the stored value, its text and whether it is chosen.
 */
public class EnumValueVO extends ValueObject implements Serializable {
	private static final long serialVersionUID = 1L;

	private String value;
	private String text;
	private boolean isselect;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean isIsselect() {
		return isselect;
	}

	public void setIsselect(boolean isselect) {
		this.isselect = isselect;
	}

	public void setAttributes(Map map) {
		if (map != null) {
			value = getMapStringValue(map, "value");
			text = getMapStringValue(map, "text");
			// Chosen only for "Y" or "true" in any case; unlike ElementDataVO's flags, "1" does
			// not count as chosen.
			isselect = "Y".equalsIgnoreCase(getMapStringValue(map, "isselect"))
					|| "true".equalsIgnoreCase(getMapStringValue(map, "isselect"));
		}
	}

	public static EnumValueVO loadVO(Map map) {
		EnumValueVO vo = new EnumValueVO();
		vo.setAttributes(map);
		return vo;
	}

	public static ArrayList<EnumValueVO> loadVO(List<Map> maps) {
		ArrayList<EnumValueVO> list = new ArrayList<EnumValueVO>();
		// A null list gives an empty one, and the order of the maps is kept.
		if (maps != null) {
			for (Map m : maps) {
				list.add(loadVO(m));
			}
		}
		return list;
	}

	@Override
	public String toString() {
		// Lists that show objects through toString display the choice's text; a choice without
		// text returns null.
		return text;
	}
}
