/*
 * Reads one reference field's answer: its key, plus the related values, each read by
 * RelatedValueVO.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The related values that one reference field (itemkey) returns.
 */
public class RelatedValueListVO extends ValueObject implements Serializable {
	private static final long serialVersionUID = 1L;

	private String itemkey;
	private List<RelatedValueVO> relatedvaluelist = new ArrayList<RelatedValueVO>();

	public String getItemkey() {
		return itemkey;
	}

	public List<RelatedValueVO> getRelatedvaluelist() {
		return relatedvaluelist;
	}

	public void setAttributes(Map map) {
		if (map != null) {
			itemkey = getMapStringValue(map, "itemkey");
			// Replaced on every read, so a second call drops earlier values. An absent list gives
			// an empty list, not null, while a null map leaves the previous values.
			relatedvaluelist = new ArrayList<RelatedValueVO>();
			List<Map> values = (List<Map>) map.get("relatedvaluelist");
			if (values != null) {
				for (Map m : values) {
					RelatedValueVO vo = new RelatedValueVO();
					vo.setAttributes(m);
					relatedvaluelist.add(vo);
				}
			}
		}
	}
}
