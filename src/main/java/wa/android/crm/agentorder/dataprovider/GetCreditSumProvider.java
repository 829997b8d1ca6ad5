/*
 * Fetches a customer's credit summary for an organization. getCreditSum() sends one "getCreditSum"
 * action with orgid and customerid under component WA00043. onRequested() parses the "creditsum"
 * map of a successful reply into a CreditSumList and reports it, or reports the errors it
 * collected, through handler messages.
 */
package wa.android.crm.agentorder.dataprovider;

import android.os.Handler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.network.WAResStructVO;
import wa.android.constants.CommonServers;
import wa.android.crm.agentorder.data.CreditSumList;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.salesorder.R;

public class GetCreditSumProvider extends WAVORequester{
	private static final String TAG = "GetCreditSumProvider";
	private final String ACTION_TYPE1 = "getCreditSum";
	private final String componentId = "WA00043";
	/**
	 * These result codes are instance fields, not static, so callers compare against them through
	 * a provider instance.
	 */
	public final int ACTION_OK = 101;
	public final int PART_ACTION_FAILED = -100;
	public final int FLAG_PART_ACTION_FAILED = -101;
	
	/**
	 * This overload passes the fixed message code 100 to the base requester; the other constructor
	 * lets the caller choose it.
	 */
	public GetCreditSumProvider(BaseActivity context, Handler handler){
		super(context, handler, 100);
	}
	
	public GetCreditSumProvider(BaseActivity context, Handler handler, int msgWhat) {
		super(context, handler, msgWhat);
	}
	
	/**
	 * 获取信用汇总
	 * @param orgid
	 * @param customerid
	 */
	public void getCreditSum(String orgid, String customerid) {
		WARequestVO reqVO = new WARequestVO(this);
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(ACTION_TYPE1);
		actionVO.addPar("orgid", orgid);
		actionVO.addPar("customerid", customerid);
		
		reqVO.addWAActionVO(componentId, actionVO);
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, reqVO);
	}
	
	@Override
	public void onRequested(WARequestVO requestVO) {
		List<WAReqActionVO> listAction = requestVO.getReqComponentVO(componentId).actionList;
		
		Map<String, Object> dataMap = new HashMap<String, Object>();
		//局部错误信息异常
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		////channel正常，逻辑flag错误
		//获取数据
		CreditSumList creditSumItemList = null;
		
		//如果服务器端有多个方法调用，可能有部分失败
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;//返回action
			String actionType = action.getActiontype();
			// Flag 0 is success. A successful action of any other type is skipped without being
			// recorded.
			if (resVO.flag == 0) {//0，正常
				 if (ACTION_TYPE1.equals(actionType)) {//信用查询
					 try {
						 // Any failure while reading the first return value or its "creditsum"
						 // entry is recorded as "getCreditSum " in the parse-error list, and the
						 // summary stays null.
						 WAResStructVO structVO = resVO.responseList.get(0);
						 Map responseData = (Map) structVO.returnValue.get(0);
						 creditSumItemList = new CreditSumList();
						 creditSumItemList.setAttribute((Map<?,?>) responseData
									.get("creditsum"));
					 } catch (Exception e) {
						 partExceptionvo.getMessageList().add(actionType+" ");
						 e.printStackTrace();
					}
				}
			} else {//失败
				// The error text starts as the action type plus the noDataReturn string and is
				// then replaced by the server's description.
				String errorDesc = new StringBuilder(actionType).append(context.getResources().getString(R.string.noDataReturn)).toString();;
				try {
					errorDesc = resVO.desc;
				} catch (Exception e) {
				}
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
			}
			
		}
		
		// Priority is parsed result, then flag errors, then parse errors. For example, flag 0 with
		// a reply lacking "creditsum" yields PART_ACTION_FAILED with ["getCreditSum "]. If no
		// branch applies, no message is sent.
		if(creditSumItemList!= null){
			dataMap.put("creditsumItemList", creditSumItemList);
			handler.sendMessage(makeMessage(ACTION_OK, dataMap));
		}else if(flagpartExceptionvo.getFlagmessageList().size()!=0){
			dataMap.put("flagexception", flagpartExceptionvo);
			handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
		}else if(partExceptionvo.getMessageList().size()!=0){
			dataMap.put("exception", partExceptionvo);
			handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
		}
	}
}
