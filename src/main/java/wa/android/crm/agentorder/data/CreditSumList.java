/*
 * Collects InvCntItemVO objects built from the "item" list of a map.
 */
package wa.android.crm.agentorder.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CreditSumList implements Serializable{
private static final long serialVersionUID = 1L;

/**
 * Starts as an empty list, and each setAttribute call appends to it, so two calls keep both
 * batches.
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
	// mapvalue and its "item" list must be non-null; either being null throws
	// NullPointerException.
	List<Map<String,String>> maplist = (List<Map<String,String>>) (mapvalue.get("item"));
	InvCntItemVO itemVO;
	for(Map<String,String> map:maplist){
		itemVO = new InvCntItemVO();
		itemVO.setAttributes(map);
		itemlist.add(itemVO);
	}
		
}
}
