/*
 * Fills itself from a parsed reply map through setAttribute, turning each entry of the nested list
 * into one ItemVO.
 */
package wa.android.marketingcam.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One record related to a campaign: its id, its name and the values shown for it ("itemlist"
 * entries' "value").
 */
public class MarketingCamRelatedItemVO implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private final List<ItemVO> items = new ArrayList<ItemVO>();

	public void setAttribute(Map map) {
		if (map == null) {
			return;
		}
		// The casts are unchecked, so a value that is not a String throws ClassCastException.
		id = (String) map.get("id");
		name = (String) map.get("name");
		// Clears first, so calling setAttribute again replaces the items instead of appending; a
		// missing list leaves no items.
		items.clear();
		List<Map> list = (List<Map>) map.get("itemlist");
		if (list != null) {
			for (Map m : list) {
				items.add(new ItemVO((String) m.get("value")));
			}
		}
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<ItemVO> getItems() {
		return items;
	}
}
