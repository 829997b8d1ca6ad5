/*
 * Requests the order business-type list for an org from component WA00043 and delivers it to a
 * Handler as a list of OrderBnsTypeVO. getOrderType builds a single getOrderType action and hands
 * it to the inherited request call. onRequested then parses the reply and sends one of three
 * messages: ACTION_OK with the list, PART_ACTION_FAILED when the reply cannot be parsed, or
 * FLAG_PART_ACTION_FAILED when the server flags the action.
 */
package wa.android.crm.agentorder.dataprovider;

import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.network.WAResStructVO;
import wa.android.constants.CommonServers;
import wa.android.crm.agentorder.data.OrderBnsTypeVO;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.salesorder.R;

public class OrderTypeProvider extends WAVORequester{

    /**
     * ACTION_OK here is 300, unlike the 0 used by OrderDetailProvider, while the failure codes 9
     * and 10 match that class.
     */
    public static final int ACTION_OK = 300;

    private  final String GETORDERTYPE = "getOrderType";
    public   final int PART_ACTION_FAILED = 9;
    public final int FLAG_PART_ACTION_FAILED = 10;
    private final String componentId = "WA00043";

    /**
     * Uses msgCodeIndex 100 when the caller gives none.
     */
    public OrderTypeProvider(BaseActivity context, Handler handler) {
        super(context,handler,100);
    }

    public OrderTypeProvider(BaseActivity context, Handler handler, int msgCodeIndex) {
        super(context,handler,msgCodeIndex);
    }

    /**
     * 获取订单业务类型列表
     * @param orgid
     */
    public void getOrderType(String orgid) {
        // One request with one action; every result of it comes back through onRequested below.
        WARequestVO waRequestVO = new WARequestVO(this);

        WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(GETORDERTYPE);
        actionVO.addPar("orgid", orgid);
        waRequestVO.addWAActionVO(componentId, actionVO);

        request(CommonServers.getServerAddress(context)+ CommonServers.SERVER_SERVLET_WA, waRequestVO);
    }


    @Override
    public void onRequested(WARequestVO waRequestVO) {
        List<WAReqActionVO> listAction = waRequestVO.getReqComponentVO(
                componentId).actionList;

        Map dataMap = new HashMap();
        List<OrderBnsTypeVO> orderBnsTypeList = null;
        ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
        ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
        for (WAReqActionVO action : listAction) {
            WAResActionVO resVO = action.resActionVO;
            String actionType = action.getActiontype();
            if (resVO.flag == 0) {
                if ((GETORDERTYPE).equals(actionType)) {
                       try {
                           WAResStructVO structVO = resVO.responseList.get(0);
                           // Expected shape: a map whose orderbnstypelist entry holds an
                           // orderbnstype list of string maps, one per business type; any missing
                           // level or wrong type throws and is handled in the catch.
                           Map <String, Map<String, List<Map<String, String>>>> data = (Map) (structVO.returnValue.get(0));
                           orderBnsTypeList = new ArrayList<>();
                           List<Map<String, String>> maplist = data.get("orderbnstypelist").get("orderbnstype");
                           // An empty list still leaves a non-null, empty orderBnsTypeList, which
                           // is then sent as ACTION_OK.
                           for (Map<String, String> map : maplist) {
                               OrderBnsTypeVO itemVO = new OrderBnsTypeVO();
                               itemVO.setAttributes(map);
                               orderBnsTypeList.add(itemVO);
                           }
                       } catch (Exception e) {
                           partExceptionvo.getMessageList().add(actionType + " ");
                           e.printStackTrace();
                           // Resetting the list to null stops the ACTION_OK send after the loop,
                           // so a parse failure produces only the PART_ACTION_FAILED message.
                           orderBnsTypeList = null;
                           dataMap.put("exception", partExceptionvo);
                           handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
                       }
                   }
            } else {
                String errorDesc = actionType + context.getResources().getString(R.string.noDataReturn);
                try {
                    // Replaces the fallback text with the server's desc.
                    errorDesc = resVO.desc;
                } catch (Exception e) {
                }
                // A flagged action sends FLAG_PART_ACTION_FAILED at once; orderBnsTypeList stays
                // null, so no ACTION_OK follows.
                flagpartExceptionvo.getFlagmessageList().add(errorDesc);
                if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
                    dataMap.put("flagexception", flagpartExceptionvo);
                    handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
                } else if (partExceptionvo.getMessageList().size() != 0) {
                    dataMap.put("exception", partExceptionvo);
                    handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
                }
            }
        }
        if (orderBnsTypeList != null) {
            // The list is stored under the key invCntItemList, and the receiving handler must read
            // it by that name.
            dataMap.put("invCntItemList", orderBnsTypeList);
            handler.sendMessage(makeMessage(ACTION_OK, dataMap));
        }
    }




}
