/*
 * Plain serializable bean for one work-plan submission: an action, a plan item id, a plan date,
 * its plan events and param items. Each field is set and read through its own accessor pair with
 * no validation or defaults, so every field starts null.
 */
package wa.android.yonyoucrm.vo;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

import wa.android.common.network.WAParameterExt;
import wa.android.libs.commonform.data.ParamItem;

public class WorkPlanSubmitVO implements Serializable{
	
	private String action;
	private String workplanitemid;
	private String plandate;
	private List<PlanEventVO> planeventlist;
	private List<ParamItem> paramItemList;
	public String getPlandate() {
		return plandate;
	}
	public void setPlandate(String plandate) {
		this.plandate = plandate;
	}
	public List<PlanEventVO> getPlaneventlist() {
		return planeventlist;
	}
	public void setPlaneventlist(List<PlanEventVO> planeventlist) {
		this.planeventlist = planeventlist;
	}
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public String getWorkplanitemid() {
		return workplanitemid;
	}
	public void setWorkplanitemid(String workplanitemid) {
		this.workplanitemid = workplanitemid;
	}
	public List<ParamItem> getParamItemList() {
		return paramItemList;
	}
	public void setParamItemList(List<ParamItem> paramItemList) {
		this.paramItemList = paramItemList;
	}
	public static WAParameterExt getUploadParams(String mainKey, List<WorkPlanSubmitVO> list) throws IOException {
		new WAParameterExt();
		return null;
		
	}
	
}
