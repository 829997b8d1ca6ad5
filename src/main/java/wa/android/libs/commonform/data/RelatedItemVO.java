/*
 * Maps lower-case response keys onto camel-case fields: "relateditemkey" fills relatedItemKey and
 * "relatedpath" fills relatedPathString.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A field that a reference field fills: relatedItemKey is the filled field, relatedPathString the
 * path in the referenced document whose value it takes.
 */
public class RelatedItemVO extends ValueObject implements Serializable {
	private static final long serialVersionUID = 1L;

	private String relatedItemKey;
	private String relatedPathString;

	public String getRelatedItemKey() {
		return relatedItemKey;
	}

	public void setRelatedItemKey(String relatedItemKey) {
		this.relatedItemKey = relatedItemKey;
	}

	public String getRelatedPathString() {
		return relatedPathString;
	}

	public void setRelatedPathString(String relatedPathString) {
		this.relatedPathString = relatedPathString;
	}

	public void setAttributes(Map map) {
		if (map != null) {
			relatedItemKey = getMapStringValue(map, "relateditemkey");
			relatedPathString = getMapStringValue(map, "relatedpath");
		}
	}

	/**
	 * Builds one object per map, in input order. A null input gives an empty list, never null, and
	 * a null map inside gives an object with both fields null.
	 */
	public static ArrayList<RelatedItemVO> loadVO(List<Map> maps) {
		ArrayList<RelatedItemVO> list = new ArrayList<RelatedItemVO>();
		if (maps != null) {
			for (Map m : maps) {
				RelatedItemVO vo = new RelatedItemVO();
				vo.setAttributes(m);
				list.add(vo);
			}
		}
		return list;
	}
}
