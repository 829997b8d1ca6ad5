/*
 * Carries a closing request's status string and its parameter items, built from a parsed map by
 * setAttributes, which turns each nested map into a ParamItem.
 */
package wa.android.yonyoucrm.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.data.ParamItem;

/**
 * 关闭参数
 */

public class ClosedVO implements Serializable{
	String eventstatus;   //日程状态
	List<ParamItem> paramitemlist;  //参数项
	
	
	public String getEventstatus() {
		return eventstatus;
	}
	public void setEventstatus(String eventstatus) {
		this.eventstatus = eventstatus;
	}
	public List<ParamItem> getParamitemlist() {
		return paramitemlist;
	}
	public void setParamitemlist(List<ParamItem> paramitemlist) {
		this.paramitemlist = paramitemlist;
	}

	/**
	 * The map must not be null. eventstatus is always overwritten and is null when its key is
	 * absent. paramitemlist is replaced by a fresh list only when its key is present, so a missing
	 * key keeps the earlier list. Each element must be a Map.
	 */
	public void setAttributes(Map map) {
		this.setEventstatus((String)map.get("eventstatus"));
		List<ItemVO> parlist = (List<ItemVO>) map.get("paramitemlist");
		if(parlist != null){
			paramitemlist = new ArrayList<ParamItem>();
			Map map2;
			for(Iterator it = parlist.iterator();it.hasNext();){
				map2 = (Map) it.next();
				ParamItem itemVO = new ParamItem();
				itemVO.setAttributes(map2);
				paramitemlist.add(itemVO);
			}
		}
	}

}
