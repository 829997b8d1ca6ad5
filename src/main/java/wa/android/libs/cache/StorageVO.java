/*
 * Holds one cached form entry as a Serializable value object: identifiers for the flow, work item,
 * task and event, head and body rows, the form template, and results from local form elements and
 * location lookups. Callers read and write it through plain getters and setters, except headData
 * and bodyData, which are public fields.
 */
package wa.android.libs.cache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.GpsInfoVO;
import wa.android.libs.commonform.data.TemplateVO;

public class StorageVO implements Serializable{

	/**
	 * Fixed at 1 so that a cached instance written by Java serialization can still be read after
	 * recompiling, as long as the field layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	String itemid;//流程的id
	String workitemid;//工作项的id
	String workitemname;//工作项名称
	/**
	 * Starts as an empty list rather than null and is public, so callers can add rows directly;
	 * each row maps a key to its own map of named values.
	 */
	public ArrayList<HashMap<String, HashMap<String, Object>>> headData=new ArrayList<HashMap<String, HashMap<String, Object>>>();
	public ArrayList<HashMap<String, HashMap<String, Object>>> bodyData=new ArrayList<HashMap<String, HashMap<String, Object>>>();
	/**
	 * Unlike headData and bodyData, this list stays null until setReferAddValues is called, and
	 * the getter returns the stored list itself, so a caller's changes to it show up here.
	 */
	ArrayList<ReferAddValueVO> referAddValues;//相关参照需要附加查询的项目
	String pk_define;
	String nodeid;
	String objecttype;
	/**
	 * Boxed Boolean that defaults to null; unboxing getIsedit() or getIshavesub() before the
	 * matching setter has run throws a NullPointerException.
	 */
	Boolean isedit;
	Boolean ishavesub;
	TemplateVO template;
	FunInfoVO funInfoVO;//表单本地元素反馈结果
	GpsInfoVO gpsInfoVO;//本地定位接口反馈结果
	String nodename;
	String isnoempty;//表体是否可以空行
	String taskid;//任务编号
	String eventid;//任务Id
	
	
	String pkdoc;//自审批标记
	
	/**
	 * Kept separate from funInfoVO; both hold a FunInfoVO and are set independently.
	 */
	FunInfoVO rl_funInfo;
	String itemname;//事件名称
	
	public FunInfoVO getRl_funInfo() {
		return rl_funInfo;
	}
	public void setRl_funInfo(FunInfoVO rl_funInfo) {
		this.rl_funInfo = rl_funInfo;
	}
	
	
	
	public String getTaskid() {
		return taskid;
	}
	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}
	public String getIsnoempty() {
		return isnoempty;
	}
	public void setIsnoempty(String isnoempty) {
		this.isnoempty = isnoempty;
	}
	public String getNodename() {
		return nodename;
	}
	public void setNodename(String nodename) {
		this.nodename = nodename;
	}
	public GpsInfoVO getGpsInfoVO() {
		return gpsInfoVO;
	}
	public void setGpsInfoVO(GpsInfoVO gpsInfoVO) {
		this.gpsInfoVO = gpsInfoVO;
	}
	public FunInfoVO getFunInfoVO() {
		return funInfoVO;
	}
	public void setFunInfoVO(FunInfoVO funInfoVO) {
		this.funInfoVO = funInfoVO;
	}
	public Boolean getIshavesub() {
		return ishavesub;
	}
	public void setIshavesub(Boolean ishavesub) {
		this.ishavesub = ishavesub;
	}
	public Boolean getIsedit() {
		return isedit;
	}
	public void setIsedit(Boolean isedit) {
		this.isedit = isedit;
	}
	public String getNodeid() {
		return nodeid;
	}
	public void setNodeid(String nodeid) {
		this.nodeid = nodeid;
	}
	public String getPk_define() {
		return pk_define;
	}
	public void setPk_define(String pk_define) {
		this.pk_define = pk_define;
	}
	public String getObjecttype() {
		return objecttype;
	}
	public void setObjecttype(String objecttype) {
		this.objecttype = objecttype;
	}
	public String getWorkitemname() {
		return workitemname;
	}
	public void setWorkitemname(String workitemname) {
		this.workitemname = workitemname;
	}
	public String getItemid() {
		return itemid;
	}
	public void setItemid(String itemid) {
		this.itemid = itemid;
	}
	public String getPkdoc() {
		return pkdoc;
	}
	public void setPkdoc(String pkdoc) {
		this.pkdoc = pkdoc;
	}
	public String getEventid() {
		return eventid;
	}
	public void setEventid(String eventid) {
		this.eventid = eventid;
	}
	public ArrayList<ReferAddValueVO> getReferAddValues() {
		return referAddValues;
	}
	public void setReferAddValues(ArrayList<ReferAddValueVO> referAddValues) {
		this.referAddValues = referAddValues;
	}
	public String getWorkitemid() {
		return workitemid;
	}
	public void setWorkitemid(String workitemid) {
		this.workitemid = workitemid;
	}
	public String getItemname() {
		return itemname;
	}
	public void setItemname(String itemname) {
		this.itemname = itemname;
	}
	public TemplateVO getTemplate() {
		return template;
	}
	public void setTemplate(TemplateVO template) {
		this.template = template;
	}
}
