/*
 * Fetches a reference list for an org and a type through either of two actions, and posts results
 * to the caller's Handler. getSFRefer and getSPRefer build identical parameter sets that differ
 * only in the action name. onRequested decodes either answer into ReferVO items sent as
 * OK_GETREFER, then sends OK_ALL when no action failed.
 */
package wa.android.crm.forecast.dataprovider;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.constants.CommonServers;
import wa.android.crm.forecast.data.ReferVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.yonyoucrm.R;

public class getSFReferProvider extends WAVORequester {
	public getSFReferProvider(BaseActivity content, Handler handler,int msg_ok) {
		super(content, handler, msg_ok);
	}
	
	public getSFReferProvider(BaseActivity content, Handler handler) {
		super(content, handler, 100);
	}

	/** 未知错误*/
	public static final int FAILED_SERVER_REFUSED = -1;
	/** 不能连接服务器*/
	public static final int FAILED_CANNOT_CONNECT_SERVER = -2;
	public static final int OK_ALL = 20;// success
	public static final int OK_GETREFER = 21;
	
	
	/**
	 * Sends ispaging as "N" and leaves condition, startline and count empty.
	 */
	public void getSFRefer(String orgId,String type){
		WARequestVO reqVO = new WARequestVO(this);

		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("getSFReferList");
		actionVO.addPar("orgid", orgId);
		actionVO.addPar("type", type);
		actionVO.addPar("ispaging", "N");
		actionVO.addPar("condition", "");
		actionVO.addPar("startline", "");
		actionVO.addPar("count", "");
		
		reqVO.addWAActionVO("WA00049", actionVO);
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, reqVO);
	}
	
	/**
	 * Uses the same parameters as getSFRefer; only the action name "getSPReferList" differs, and
	 * its answer is handled by the same branch of onRequested.
	 */
	public void getSPRefer(String orgId,String type){
		WARequestVO reqVO = new WARequestVO(this);

		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("getSPReferList");
		actionVO.addPar("orgid", orgId);
		actionVO.addPar("type", type);
		actionVO.addPar("ispaging", "N");
		actionVO.addPar("condition", "");
		actionVO.addPar("startline", "");
		actionVO.addPar("count", "");
		
		reqVO.addWAActionVO("WA00049", actionVO);
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, reqVO);
	}
	
	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
		boolean noError = true;
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			// When desc is null, the error text falls back to the action type joined to a stock
			// string. The failed action is then skipped, but later actions are still handled.
			if (resVO.flag!=0) {// server reached but returned an error
				noError = false;
				String errorDesc;
				if (resVO.desc!=null) {
					
					errorDesc = resVO.desc;
				} else {
					errorDesc = actionType + context.getString(R.string.noDataReturn);
				}
				handler.sendMessage(handler.obtainMessage(FAILED_SERVER_REFUSED, errorDesc));
				continue;
			}
			try{
				// Both action types are read from the same keys, sfreferlist and then refer, in
				// the first return value.
				if (actionType.equals("getSFReferList")||actionType.equals("getSPReferList")) {
					List<?> unitList;
					Map resultmap = (Map) resVO.responseList.get(0).returnValue.get(0);
					Map forcast = (Map) resultmap.get("sfreferlist");
					unitList = (List<?>) forcast.get("refer");
					
					ArrayList<ReferVO> decode = ReferVO.decode(unitList);
					
					handler.sendMessage(handler.obtainMessage(OK_GETREFER, decode));
				}
			}catch(Exception e){
				// Missing keys or wrong types in the response surface here and are sent as
				// FAILED_SERVER_REFUSED with a data-error text.
				e.printStackTrace();
				noError = false;
				handler.sendMessage(handler.obtainMessage(FAILED_SERVER_REFUSED, context.getString(R.string.return_data_error)));
			}
		}
		if (noError)
			handler.sendEmptyMessage(OK_ALL);
	}

	@Override
	public void onRequestFailed(int errorCode) {
		// arg1 carries errorCode, under a code distinct from FAILED_SERVER_REFUSED, so a lost
		// connection can be told apart from a server error.
		handler.sendMessage(handler.obtainMessage(FAILED_CANNOT_CONNECT_SERVER, errorCode, 0));
	}

}
