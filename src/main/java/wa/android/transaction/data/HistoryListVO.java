/*
 * Serializable list of history entries parsed from the "history" key of a map.
 */
package wa.android.transaction.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HistoryListVO implements Serializable {
	private List<HistoryVO>		historylist;
	private static final long	serialVersionUID	= 1L;

	/**
	 * Each entry map becomes one HistoryVO in order; if the key is absent or the map is null, any
	 * earlier list is kept.
	 */
	public void setAttributes(Map mapvalue) {
		if (mapvalue != null) {
			List<Map<String, String>> list = (List<Map<String, String>>) mapvalue.get("history");
			if (list != null) {
				historylist = new ArrayList<HistoryVO>();
				for (Map<String, String> map : list) {
					HistoryVO history = new HistoryVO();
					history.setAttributes(map);
					historylist.add(history);
				}
			}
		}
	}

	public List<HistoryVO> getHistorylist() {
		return historylist;
	}

	public void setHistorylist(List<HistoryVO> historylist) {
		this.historylist = historylist;
	}

}
