/*
 * Serializable holder for one customer-visit entry: event identifiers and status, customer contact
 * data, work items, visit history, GPS points, scheduled actions and parameter items. It has no
 * map parsing of its own. All values arrive through setters and are returned as stored, with lists
 * kept by reference rather than copied. EventListVO keeps a list of these as its day events.
 */
package wa.android.yonyoucrm.vo;

import java.io.Serializable;
import java.util.List;

import wa.android.crm.agentorder.data.ActionVO;
import wa.android.libs.commonform.data.ParamItem;

/**
 * 客户拜访信息项
 */
public class CustomerVisitVO implements Serializable{
	/**
	 * Stored as given, with no check for null or empty values.
	 */
	private String  eventid;
	private String eventsrctype;
	private String eventstatus;
	private String customerid;
	private String customername;//客户名称
	private String tel;//联系电话
	/**
	 * Every list field starts null, so readers of workitem, gpsinfo, scheactionlist or
	 * paramitemlist must handle null until the matching setter runs.
	 */
	private List<WorkItemVO> workitem;
	/**
	 * Held as a plain string; no time format is enforced.
	 */
	private String lastvisittime;//上次拜访时间
	private String businessid;//拜访纪要
	private String businessstate;//示范状态
	private List<ParamItem> paramitemlist;

	
	private List<ActionVO> scheactionlist;
	/**
	 * Each GpsInfoVO in this list can be turned into request parameters with its own getParams
	 * method.
	 */
	private List<GpsInfoVO> gpsinfo;
	

	public List<ActionVO> getScheactionlist() {
		return scheactionlist;
	}

	public void setScheactionlist(List<ActionVO> scheactionlist) {
		this.scheactionlist = scheactionlist;
	}


	

	

	
	public String getBusinessid() {
		return businessid;
	}

	public void setBusinessid(String businessid) {
		this.businessid = businessid;
	}

	public List<GpsInfoVO> getGpsinfo() {
		return gpsinfo;
	}

	public void setGpsinfo(List<GpsInfoVO> gpsinfo) {
		this.gpsinfo = gpsinfo;
	}

	

	public String getLastvisittime() {
		return lastvisittime;
	}

	public void setLastvisittime(String lastvisittime) {
		this.lastvisittime = lastvisittime;
	}

	

	public String getBusinessstate() {
		return businessstate;
	}

	public void setBusinessstate(String businessstate) {
		this.businessstate = businessstate;
	}

	public String getCustomerid() {
		return customerid;
	}

	public void setCustomerid(String customerid) {
		this.customerid = customerid;
	}

	public String getEventid() {
		return eventid;
	}

	public void setEventid(String eventid) {
		this.eventid = eventid;
	}

	public String getEventstatus() {
		return eventstatus;
	}

	public void setEventstatus(String eventstatus) {
		this.eventstatus = eventstatus;
	}

	public String getCustomername() {
		return customername;
	}

	public void setCustomername(String customername) {
		this.customername = customername;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public List<WorkItemVO> getWorkitem() {
		return workitem;
	}

	public void setWorkitem(List<WorkItemVO> workitem) {
		this.workitem = workitem;
	}

	

	public List<ParamItem> getParamitemlist() {
		return paramitemlist;
	}

	public void setParamitemlist(List<ParamItem> paramitemlist) {
		this.paramitemlist = paramitemlist;
	}

	public String getEventsrctype() {
		return eventsrctype;
	}

	public void setEventsrctype(String eventsrctype) {
		this.eventsrctype = eventsrctype;
	}
}
