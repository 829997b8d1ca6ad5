/*
 * Serializable container pairing a list of parameter items with a day's CustomerVisitVO events;
 * both lists start null, are held by reference and have no map parsing here.
 */
package wa.android.yonyoucrm.vo;

import java.io.Serializable;
import java.util.List;

import wa.android.libs.commonform.data.ParamItem;

public class EventListVO implements Serializable{
	private List<ParamItem> paramitemlist;
	
	private List<CustomerVisitVO> dayeventlist;
	
	public List<ParamItem> getParamitemlist() {
		return paramitemlist;
	}
	public List<CustomerVisitVO> getDayeventlist() {
		return dayeventlist;
	}
	public void setDayeventlist(List<CustomerVisitVO> dayeventlist) {
		this.dayeventlist = dayeventlist;
	}

	public void setParamitemlist(List<ParamItem> paramitemlist) {
		this.paramitemlist = paramitemlist;
	}
           

}
