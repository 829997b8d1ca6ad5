/*
 * Requests order lists, the order query schemes and the list-level actions, all as actions under
 * component WA00043. getOrderList() asks for one page by condition, start line and count.
 * initOrderListAndScheme() bundles a first-page list request with a "getOrderQueryScheme" request
 * into one call. getOrderListActionList() sends function info as a parameter group. onRequested()
 * dispatches on action type: an action-list reply is reported at once and usually ends handling,
 * while list and scheme results are gathered and reported in one message at the end.
 */
package wa.android.crm.agentorder.dataprovider;

import android.os.Handler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAParValueList;
import wa.android.common.network.WAParValueVO;
import wa.android.common.network.WAParameterExt;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.network.WAResStructVO;
import wa.android.constants.CommonServers;
import wa.android.crm.agentorder.data.BOActionList;
import wa.android.crm.agentorder.data.OrderListVO;
import wa.android.crm.agentorder.data.SchemeList;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.salesorder.R;

public class GetOrderListProvider extends WAVORequester {
	private final String ACTION_TYPE1 = "getOrderList";
	private final String componentId = "WA00043";
	/**
	 * ACTION_LIST_SUCCESS and ACTION_LIST_FAIL are used only for "getOrderListActionList" replies;
	 * the rest cover list and scheme results.
	 */
	public final static int ACTION_OK = 0;
    public final static int PART_ACTION_FAILED = 9;
    public final static int FLAG_PART_ACTION_FAILED = 10;
    public final static int ACTION_LIST_SUCCESS=11;
    public final static int ACTION_LIST_FAIL=12;

    public GetOrderListProvider(BaseActivity context, Handler handler) {
        super(context, handler, 100);
    }

    public GetOrderListProvider(BaseActivity context, Handler handler, int msgWhat) {
        super(context, handler, msgWhat);
    }

    /**
     * 获取订单列表
     *
     * @param orgid
     * @param queryId
     * @param condition
     * @param type
     * @param startline
     * @param count
     */
    public void getOrderList(String orgid, String queryId, String condition, String type, String startline, String count) {
        WARequestVO reqVO = new WARequestVO(this);
        WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(ACTION_TYPE1);
        actionVO.addPar("orgid", orgid);
        actionVO.addPar("condition", condition);
        actionVO.addPar("type", type);
        actionVO.addPar("queryid", queryId);
        actionVO.addPar("startline", startline);
        actionVO.addPar("count", count);
        
        reqVO.addWAActionVO(componentId, actionVO);
        request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA, reqVO);
    }
    
    
    /**
     * Both actions go in the same request, so a single onRequested() call sees the list and scheme
     * replies together.
     */
    public void initOrderListAndScheme(String orgid, String queryId, String type, String count) {
        WARequestVO reqVO = new WARequestVO(this);
        WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(ACTION_TYPE1);
        actionVO.addPar("orgid", orgid);
        // The first page uses an empty condition and starts at line "1"; count still comes from
        // the caller.
        actionVO.addPar("condition", "");
        actionVO.addPar("type", type);
        actionVO.addPar("queryid", queryId);
        actionVO.addPar("startline", "1");
        actionVO.addPar("count", count);
        reqVO.addWAActionVO(componentId, actionVO);

        // The scheme lookup is fixed to the object type "SalesOrder".
        WAReqActionVO actionVO2 = WAReqActionVO.createCommonActionVO("getOrderQueryScheme");
        actionVO2.addPar("objecttype", "SalesOrder");
        reqVO.addWAActionVO(componentId, actionVO2);

        request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA, reqVO);
    }

    public void getOrderListActionList(
            String objecttype, FunInfoVO funInfoVO) {
        WARequestVO reqVO = new WARequestVO(this);
        WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("getOrderListActionList");
        actionVO.addPar("type", objecttype);

        // Each null field of the function info becomes "", so all four fields are always sent
        // inside a one-item list named "funinfo".
        WAParValueVO paramVO = new WAParValueVO();
        paramVO.addField("orgid", funInfoVO.getOrgid() == null ? "" : funInfoVO.getOrgid());
        paramVO.addField("funcode", funInfoVO.getFuncode() == null ? "" : funInfoVO.getFuncode());
        paramVO.addField("bnstype", funInfoVO.getBnstype() == null ? "" : funInfoVO.getBnstype());
        paramVO.addField("winid", funInfoVO.getWinid() == null ? "" : funInfoVO.getWinid());
        WAParValueList paramListVO = new WAParValueList();
        paramListVO.addItem(paramVO);
        WAParameterExt waParameterExt = WAParameterExt.newWAParameterGroup("funinfo", paramListVO);
        actionVO.addPar(waParameterExt);
        reqVO.addWAActionVO(componentId, actionVO);

        request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA, reqVO);
    }
	
	@Override
	public void onRequested(WARequestVO requestVO) {
		List<WAReqActionVO> listAction = requestVO.getReqComponentVO(componentId).actionList;
		
		Map<String, Object> dataMap = new HashMap<String, Object>();
		//局部错误信息异常
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		
		//获取数据
		SchemeList shclist = null;
        OrderListVO orderListVO = null;
        //如果服务器端有多个方法调用，可能有部分失败
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;//返回action
			String actionType = action.getActiontype();
            if (ACTION_TYPE1.equals(actionType)) {//订单列表
                // A list reply with flag 0 parses "orderlist"; any other flag records the server
                // description as a flag error.
                if (resVO.flag == 0) {//0，正常
                    try {
                        WAResStructVO structVO = resVO.responseList.get(0);
                        Map responseData = (Map) structVO.returnValue.get(0);
                        orderListVO = new OrderListVO();
                        orderListVO.setAttribute((Map<?, ?>) responseData
                                .get("orderlist"));
                    } catch (Exception e) {
                        partExceptionvo.getMessageList().add(actionType + " ");
                        e.printStackTrace();
                    }
                } else {//失败
                    String errorDesc = new StringBuilder(actionType).append(context.getResources().getString(R.string.noDataReturn)).toString();
                    try {
                        errorDesc = resVO.desc;
                    } catch (Exception e) {
                    }
                    flagpartExceptionvo.getFlagmessageList().add(errorDesc);
                }
            } else if("getOrderQueryScheme".equals(actionType)){
				// A scheme reply with a nonzero flag is not recorded anywhere; only exceptions
				// while parsing it are.
				if (resVO.flag == 0) {//0，正常
					try {
						WAResStructVO structVO = resVO.responseList.get(0);
						Map<String,Map> responseData = (Map) structVO.returnValue.get(0);
						Map dataM = responseData.get("schemelist");
						shclist = new SchemeList();
						shclist.setAttributes(dataM);
					} catch (Exception e) {
						partExceptionvo.getMessageList().add(actionType+" ");
						e.printStackTrace();
					}
				}
			}else if("getOrderListActionList".equals(actionType)){
                if (resVO.flag == 0) {//0，正常
                    try {
                        WAResStructVO structVO = resVO.responseList.get(0);
                        Map<String,Map> responseData = (Map) structVO.returnValue.get(0);
                        BOActionList boActionList = new BOActionList();
                        boActionList.setAttributes(responseData.get("boactionlist"));
                        dataMap.put("boactionlist", boActionList);
                        // The action-list success is sent from inside the loop, and the return
                        // below skips the summary at the end.
                        handler.sendMessage(makeMessage(ACTION_LIST_SUCCESS, dataMap));
                    } catch (Exception e) {
                        e.printStackTrace();
                        // After a parse failure, continue skips that return, and nothing is
                        // recorded for this action; the end summary then reports only other
                        // actions' results or errors.
                        continue;
                    }
                }else if(resVO.flag==-1){
                    // Flag -1 sends ACTION_LIST_FAIL with an empty string as its object and then
                    // returns.
                    handler.sendMessage(makeMessage(ACTION_LIST_FAIL, ""));
                }else{
                    // Other flags record the description and continue, so the end summary reports
                    // FLAG_PART_ACTION_FAILED.
                    String errorDesc = "";
                    try {
                        errorDesc = resVO.desc;
                    } catch (Exception e) {
                    }
                    flagpartExceptionvo.getFlagmessageList().add(errorDesc);
                    continue;
                }
                return;
            }
		}
		// Errors take priority over data. If the list parses but the scheme parse throws, the
		// result is PART_ACTION_FAILED with ["getOrderQueryScheme "], and the parsed list is not
		// sent.
		if(flagpartExceptionvo.getFlagmessageList().size()!=0){
			dataMap.put("flagexception", flagpartExceptionvo);
			handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
		}else if(partExceptionvo.getMessageList().size()!=0){
			dataMap.put("exception", partExceptionvo);
			handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
		} else if (orderListVO!= null||shclist!=null) {
			dataMap.put("orderListVO", orderListVO);
			dataMap.put("schemelist", shclist);
            handler.sendMessage(makeMessage(ACTION_OK, dataMap));
		}
	}
}
