/*
 * Collects BatchRelatedValue rows from the "relaterowlist" entry of a map.
 */
package wa.android.crm.commonform.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MultiBatchRelateValue {
	private List<BatchRelatedValue> batchlist;

	public List<BatchRelatedValue> getBatchlist() {
		return batchlist;
	}

	public void setBatchlist(List<BatchRelatedValue> batchlist) {
		this.batchlist = batchlist;
	}

	/**
	 * The list is created only on first use, and later calls append rather than replace, so two
	 * calls with 3 rows each leave 6 entries.
	 */
	public void setAttribute(Map map) {
		List<Map<?, ?>> relaterowlist = (List<Map<?, ?>>) map.get("relaterowlist");
		if (batchlist == null) {
			batchlist = new ArrayList<BatchRelatedValue>();
		}
		for (Map<?, ?> map1 : relaterowlist) {
			BatchRelatedValue batchRelatedValue = new BatchRelatedValue();
			batchRelatedValue.setAttributes(map1);
			this.batchlist.add(batchRelatedValue);
		}

	}

}
