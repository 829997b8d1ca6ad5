/*
 * Reads inventory count items by taking the "item" list of the first "invcount" entry and
 * appending one InvCntItemVO per entry.
 */
package wa.android.crm.agentorder.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class InvCntItemList implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Starts empty and is only appended to, so repeated setAttribute calls accumulate items.
	 */
	private List<InvCntItemVO> itemlist = new ArrayList<InvCntItemVO>();

	public List<InvCntItemVO> getItemlist() {
		return itemlist;
	}

	public void setItemlist(List<InvCntItemVO> itemlist) {
		this.itemlist = itemlist;
	}
	
	@SuppressWarnings("unchecked")
	public void setAttribute(Map mapvalue){
		List<Map<String,List<Map<String,String>>>> maplist = (List<Map<String, List<Map<String, String>>>>) mapvalue.get("invcount");
		// Defaults to an empty list, so a missing or empty "invcount" adds nothing; entries after
		// the first are ignored.
		List<Map<String,String>> maps = new ArrayList<Map<String,String>>();
		if(null!=maplist&&0<maplist.size()){
			maps = maplist.get(0).get("item");
		}
		InvCntItemVO itemVO;
		for(Map<String,String> map:maps){
			itemVO = new InvCntItemVO();
			itemVO.setAttributes(map);
			itemlist.add(itemVO);
		}
	}
	
}
