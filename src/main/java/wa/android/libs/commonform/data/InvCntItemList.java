/*
 * Builds a list of InvCntItemVO from a nested map. Only the "item" list of the first entry under
 * "invcount" is read, and each of its maps becomes one InvCntItemVO.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InvCntItemList implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<InvCntItemVO> itemlist = new ArrayList<InvCntItemVO>();
	public List<InvCntItemVO> getItemlist() {
		return itemlist;
	}

	public void setItemlist(List<InvCntItemVO> itemlist) {
		this.itemlist = itemlist;
	}

	public void setAttribute(Map mapvalue) {
		List<Map<String, List<Map<String, String>>>> maplist = (List<Map<String, List<Map<String, String>>>>) mapvalue.get("invcount");
		List<Map<String, String>> maps = new ArrayList<Map<String, String>>();
		// When "invcount" is absent or empty, maps stays the new empty list and nothing is added;
		// each further call appends to itemlist rather than replacing it.
		if (maplist != null && maplist.size() > 0) {
			maps = maplist.get(0).get("item");
		}
		for (Map<String, String> map : maps) {
			InvCntItemVO itemVO = new InvCntItemVO();
			itemVO.setAttributes(map);
			itemlist.add(itemVO);
		}

	}

}
