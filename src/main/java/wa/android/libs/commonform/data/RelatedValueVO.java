/*
 * Reads a related path, its plain value and, when present, the structured real/show pairs from one
 * response map; it has no setters.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One value that a chosen reference returns for a related path: the path, its plain value and,
 * for structured values, the real/show pairs.
 */
public class RelatedValueVO extends ValueObject implements Serializable {
	private static final long serialVersionUID = 1L;

	private String relatedpath;
	private String relatedvalue;
	private List<RelatedStructVO> relatedStruct;

	public String getRelatedpath() {
		return relatedpath;
	}

	public String getRelatedvalue() {
		return relatedvalue;
	}

	public List<RelatedStructVO> getRelatedStruct() {
		return relatedStruct;
	}

	public void setAttributes(Map map) {
		if (map != null) {
			relatedpath = getMapStringValue(map, "relatedpath");
			relatedvalue = getMapStringValue(map, "relatedvalue");
			List<Map> structs = (List<Map>) map.get("relatedstruct");
			// relatedStruct stays null when the key is absent but becomes a list, possibly empty,
			// when the key is present, so callers must check for null. A later read without the
			// key keeps the earlier structs.
			if (structs != null) {
				relatedStruct = new ArrayList<RelatedStructVO>();
				for (Map m : structs) {
					RelatedStructVO s = new RelatedStructVO();
					s.setAttributes(m);
					relatedStruct.add(s);
				}
			}
		}
	}
}
