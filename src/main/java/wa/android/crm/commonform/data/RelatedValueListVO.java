/*
 * Parses, from a reply map, the related values that one refer field brings, in reply order.
 */
package wa.android.crm.commonform.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The related values that one refer field (itemkey) brings into the form. */
public class RelatedValueListVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String itemkey;
	private List<RelatedValueVO> relatedvaluelist = new ArrayList<RelatedValueVO>();

	public String getItemkey() {
		return itemkey;
	}

	public List<RelatedValueVO> getRelatedvaluelist() {
		return relatedvaluelist;
	}

	/**
	 * A null map keeps the current key and list. Otherwise both are replaced, and a missing
	 * "relatedvaluelist" gives an empty list.
	 */
	public void setAttributes(Map map) {
		if (map == null) {
			return;
		}
		itemkey = (String) map.get("itemkey");
		relatedvaluelist = new ArrayList<RelatedValueVO>();
		List<Map> list = (List<Map>) map.get("relatedvaluelist");
		if (list != null) {
			for (Map m : list) {
				RelatedValueVO vo = new RelatedValueVO();
				vo.setAttributes(m);
				relatedvaluelist.add(vo);
			}
		}
	}
}
