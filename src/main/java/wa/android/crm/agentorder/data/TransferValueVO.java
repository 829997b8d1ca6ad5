/*
 * Holds a position string and a list of ItemInitValueVO values read from a map's "position" and
 * "trvalues" entries.
 */
package wa.android.crm.agentorder.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.data.ItemInitValueVO;

public class TransferValueVO implements Serializable{
	private String positon;
	private List<ItemInitValueVO> trvalues;

	public String getPositon() {
		return positon;
	}

	public void setPositon(String positon) {
		this.positon = positon;
	}

	public List<ItemInitValueVO> getTrvalues() {
		return trvalues;
	}

	public void setTrvalues(List<ItemInitValueVO> trvalues) {
		this.trvalues = trvalues;
	}

	@SuppressWarnings("unchecked")
	public void setAttributes(Map map) {
		if (map != null) {
			this.positon = (String) map.get("position");
			// The value must be an ArrayList or null; any other List type throws
			// ClassCastException.
			ArrayList<Map> list = (ArrayList<Map>) map.get("trvalues");
			// Replaced for every non-null map, so a missing or empty "trvalues" gives an empty
			// list; a null map leaves both fields unchanged.
			this.trvalues = new ArrayList<ItemInitValueVO>();
			if (null != list && list.size() > 0) {
				for (Map map1 : list) {
					ItemInitValueVO trValueVO = new ItemInitValueVO();
					trValueVO.setAttributes(map1);
					trvalues.add(trValueVO);
				}
			}
		}
	}
}
