/*
 * Holds a set of work plans read from a decoded map: allowed action names, weekly plans, approval
 * records, a plan id and param items. setAttributes walks the map and hands each nested map to the
 * matching class's own setAttributes. WorkWeekPlanVO in turn fills its WorkPlanCustomer entries,
 * so the whole tree is built in one call. The accessors expose the lists as stored.
 */
package wa.android.yonyoucrm.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.data.ParamItem;

public class WorkPlansListVO implements Serializable{

	private List<String> workplanactionlist;
	private List<WorkWeekPlanVO> workplanlist;
	private String workplanid;
	public List<ParamItem> getParamItemList() {
		return paramItemList;
	}
	public void setParamItemList(List<ParamItem> paramItemList) {
		this.paramItemList = paramItemList;
	}
	private List<ParamItem> paramItemList;
	private List<ApprovalInfoVO> approvalinfo;
	public String getWorkplanid() {
		return workplanid;
	}
	public void setWorkplanid(String workplanid) {
		this.workplanid = workplanid;
	}
	public List<ApprovalInfoVO> getApprovalinfo() {
		return approvalinfo;
	}
	public void setApprovalinfo(List<ApprovalInfoVO> approvalinfo) {
		this.approvalinfo = approvalinfo;
	}
	public List<WorkWeekPlanVO> getWorkplanlist() {
		return workplanlist;
	}
	public void setWorkplanlist(List<WorkWeekPlanVO> workplanlist) {
		this.workplanlist = workplanlist;
	}
	public List<String> getWorkplanactionlist() {
		return workplanactionlist;
	}
	public void setWorkplanactionlist(List<String> workplanactionlist) {
		this.workplanactionlist = workplanactionlist;
	}
	/**
	 * A null map leaves every field as it was. workplanactionlist takes the list object from the
	 * map as is, without checking element types.
	 */
	public void setAttributes(Map mapvalue) {
		if(mapvalue!=null){
			workplanactionlist=(List<String>)mapvalue.get("workplanactionlist");
			List workplanlist=(List)mapvalue.get("workplanlist");
			// Each list is replaced only when its key is present. A present list is rebuilt from
			// scratch, so calling again does not append to the old one.
			if(workplanlist!=null){
				this.workplanlist=new ArrayList<WorkWeekPlanVO>();
				for(Iterator iter = workplanlist.iterator(); iter.hasNext(); ){
					// Unlike the param loop below, null elements are not skipped here. A null map
					// reaches WorkWeekPlanVO.setAttributes, which leaves an empty plan that is
					// still added.
					Map map = (Map) iter.next();
					WorkWeekPlanVO workWeekPlanVO=new WorkWeekPlanVO();
					workWeekPlanVO.setAttributes(map);
					this.workplanlist.add(workWeekPlanVO);
				}
			}
			List approvalinfo=(List)mapvalue.get("approvalinfo");
			if(approvalinfo!=null){
				this.approvalinfo=new ArrayList<ApprovalInfoVO>();
				for(Iterator iter = approvalinfo.iterator(); iter.hasNext(); ){
					Map map = (Map) iter.next();
					ApprovalInfoVO approvalInfoVO=new ApprovalInfoVO();
					approvalInfoVO.setAttributes(map);
					this.approvalinfo.add(approvalInfoVO);
				}
			}
			workplanid=(String)mapvalue.get("workplanid");
			List paramItemList = (List) mapvalue.get("paramitemlist");
			if(paramItemList !=null){
				this.paramItemList = new ArrayList<ParamItem>();
				for(Iterator iter = paramItemList.iterator(); iter.hasNext(); ){
					Map map = (Map) iter.next();
					// Null param maps are dropped. Each item is created from paramid and
					// paramvalue, and then setAttributes reads the rest of the same map.
					if(map != null){
						ParamItem  paramItem = new ParamItem((String)map.get("paramid"),(String)map.get("paramvalue"));
						paramItem.setAttributes(map);
						this.paramItemList.add(paramItem);
					}
				}
			}
		}
	}

}
