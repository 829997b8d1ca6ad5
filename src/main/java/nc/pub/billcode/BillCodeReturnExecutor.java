/*
 * Ends a bill-code issuing transaction. After a request succeeds it commits the codes issued;
 * after a failure it discards them and, on a duplicate error, abandons the one code held in its
 * fields. Both paths act only when the request attribute REQ_REGION_RULEVO holds a map, read
 * through the RequestAttributeManager service. Set rulevo, pkgroup, pkorg and billcode before
 * postErrorProcess runs, or the abandon step is skipped.
 */
package nc.pub.billcode;

import java.util.ArrayList;
import java.util.Map;

import nc.bs.framework.common.IAttributeManager;
import nc.bs.framework.common.NCLocator;
import nc.bs.framework.component.RemoteProcessComponent;
import nc.bs.logging.Logger;
import nc.bs.uap.sfapp.util.SFAppServiceUtil;
import nc.pub.billcode.vo.BillCodeRuleVO;
import nc.vo.pub.BusinessException;

/**
 * 单据号发号过程中，事务结束时执行的提交或回收动作
 *
 */
public class BillCodeReturnExecutor implements RemoteProcessComponent{
	
    private String pkorg;
    private String pkgroup;
    private String billcode;
    private BillCodeRuleVO rulevo;
    
	public BillCodeRuleVO getRulevo() {
		return rulevo;
	}

	public void setRulevo(BillCodeRuleVO rulevo) {
		this.rulevo = rulevo;
	}

	public String getPkgroup() {
		return pkgroup;
	}

	public void setPkgroup(String pkgroup) {
		this.pkgroup = pkgroup;
	}

	public String getPkorg() {
		return pkorg;
	}

	public void setPkorg(String pkorg) {
		this.pkorg = pkorg;
	}
	
	public String getBillcode() {
		return billcode;
	}

	public void setBillcode(String billcode) {
		this.billcode = billcode;
	}

	/**
	 * With no map under REQ_REGION_RULEVO nothing is committed. A BusinessException is only
	 * logged, so it does not propagate.
	 */
	@SuppressWarnings("unchecked")
	public void postProcess() {
		try {
			Map<String, ArrayList<String>> returnrulemap = (Map<String, ArrayList<String>>) this.getReqAttributeManager().getAttribute(REQ_REGION_RULEVO);
			if(returnrulemap!=null){
				//事务结束，提交已发号
				SFAppServiceUtil.getBillcodeManage().commitWhileSuccess();
			}
		} catch (BusinessException e) {
			Logger.error("error",e);
		}
	}

	@SuppressWarnings("unchecked")
	public void postErrorProcess(Throwable thro) {
		try {
			Map<String, ArrayList<String>> returnrulemap = (Map<String, ArrayList<String>>) getReqAttributeManager().getAttribute(REQ_REGION_RULEVO);
			if(returnrulemap!=null){
				//事务结束，放弃本次事务内的发号
				SFAppServiceUtil.getBillcodeManage().commitWhileFailed();
				// A duplicate is detected only on the throwable itself or its direct cause. The
				// code is abandoned only if rulevo is set and pkgroup, pkorg and billcode are all
				// non-blank; for example, pkorg "  " skips the abandon.
				if((thro instanceof DuplicateException)
						|| (thro.getCause()!=null && thro.getCause() instanceof DuplicateException)){
					//重复异常，放弃该单据号
					if(getRulevo() != null && 
							getPkgroup() != null && !getPkgroup().trim().equals("") &&
							getPkorg() != null && !getPkorg().trim().equals("") &&
							getBillcode() != null && !getBillcode().trim().equals(""))
						SFAppServiceUtil.getBillcodeManage().AbandonLeveledBillCode_RequiresNew(getRulevo(),getPkgroup(), getPkorg(), getBillcode());
				}
			}
		} catch (BusinessException e) {
			Logger.error("error",e);
		}
	}

	public void preProcess() {
	}
	
	/**
	 * 清空事务级联内容
	 */
	@SuppressWarnings("unchecked")
	public void clearBillCodeRelatedRegion(){
		IAttributeManager reqAttributeManager = getReqAttributeManager();
		Map<String, ArrayList<String>> returnrulemap = (Map<String, ArrayList<String>>) reqAttributeManager.getAttribute(REQ_REGION_RULEVO);
		if(returnrulemap!=null){
			returnrulemap.clear();
			// The rule map is cleared and its attribute set to null, whereas the RQNEW map below
			// is only cleared and stays in place.
			reqAttributeManager.setAttribute(REQ_REGION_RULEVO, null);
		}
		
		Map<String, String> billcodenewmap = (Map<String, String>) reqAttributeManager.getAttribute(BillCodeReturnExecutor.REQ_REGION_BILLCODE_RQNEW);
		if(billcodenewmap!=null){
			billcodenewmap.clear();
		}
	}
	
	
	private IAttributeManager getReqAttributeManager() {
		return (IAttributeManager) NCLocator
				.getInstance().lookup(
						"nc.bs.framework.core.service.RequestAttributeManager");
	}

	public static final String REQ_REGION_RULEVO = "UAP_BILLCODE_RULEVO";
	public static final String REQ_REGION_BILLCODE = "UAP_BILLCODE_NOTRQNEW";
	public static final String REQ_REGION_BILLCODE_RQNEW = "UAP_BILLCODE_RQNEW";
}
