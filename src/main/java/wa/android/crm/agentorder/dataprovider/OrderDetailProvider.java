/*
 * Builds requests against component WA00043 to fetch an order's detail and action list, fetch a
 * detail with extra key/value parameters, or delete the order, and turns the server's reply into
 * Handler messages. Each public request method packs one or two actions into a WARequestVO and
 * hands it to the inherited request call. onRequested later reads each action's resActionVO from
 * that same request object. It collects the parsed view objects into one map sent as ACTION_OK,
 * and reports problems through FLAG_PART_ACTION_FAILED, PART_ACTION_FAILED or DEL_OK.
 * onRequestFailed covers a request that failed as a whole.
 */
package wa.android.crm.agentorder.dataprovider;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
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
import wa.android.crm.agentorder.data.ActionListVO;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.data.GpsInfoVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.data.ShowFormDataVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.salesorder.R;

public class OrderDetailProvider extends WAVORequester{

    private final String COMPONENT_ID = "WA00043";
    private final String ACTION_TYPE = "getOrderDetail";
    private final String ACTION_TYPE2 = "getOrderDetailDetail";
    private final String ACTION_TYPE3 = "delOrder";
    private final String TAG = "OrderDetailProvider";
    /**
     * Result codes passed to makeMessage; the receiving handler tells the outcomes apart by them.
     */
    public static final int ACTION_OK = 0;
    public static final int PART_ACTION_FAILED = 9;
    public static final int FLAG_PART_ACTION_FAILED = 10;
	/**
	 * Sent with sendEmptyMessage rather than makeMessage, so the handler receives the raw value 3
	 * with no payload.
	 */
	public static final int DEL_OK = 3;
    public OrderDetailProvider(BaseActivity context, Handler handler, int msgCodeIndex) {
        super(context, handler, msgCodeIndex);
    }
    

    /**
     * Sends getOrderDetail and getOrderActionList in one request, so a single onRequested pass can
     * put both the form data and the action list into one ACTION_OK message.
     */
    public void getOrderDetail(String id, String orgid,String maxrows) {
    	WARequestVO waRequestVO = new WARequestVO(this);
        
        WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(ACTION_TYPE);
        actionVO.addPar("id", id);   
        actionVO.addPar("orgid", orgid); 
        actionVO.addPar("maxrows",maxrows);
        waRequestVO.addWAActionVO(COMPONENT_ID, actionVO);
        
    	// Action type is a literal here and is matched by the same literal in onRequested; the two
    	// must change together.
    	WAReqActionVO actionVO2 = WAReqActionVO.createCommonActionVO("getOrderActionList");
    	actionVO2.addPar("orgid", orgid); 
    	actionVO2.addPar("id", id);
    	waRequestVO.addWAActionVO(COMPONENT_ID, actionVO2);
    	request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA, waRequestVO);
    }


    /**
     * Sends only getOrderDetailDetail; its reply is parsed exactly like getOrderDetail and ends up
     * under the same showformdata key.
     */
    public void getOrderDetailDetail(String id, String orgid,ArrayList<ParamItem> pl) {
    	WARequestVO waRequestVO = new WARequestVO(this);
        
        WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(ACTION_TYPE2);
        actionVO.addPar("orgid", orgid);
        // With a null or empty list the paramlist group is left out entirely rather than sent
        // empty.
        if (pl != null && !pl.isEmpty()) {
            WAParValueList assistantList = new WAParValueList();
            // Each ParamItem becomes one row with itemkey set to its id and itemvalue set to its
            // value, e.g. id "qty" and value "5" give itemkey=qty, itemvalue=5.
            for (ParamItem param : pl) {
                WAParValueVO pandv = new WAParValueVO();

                pandv.addField("itemkey", param.getId());
                pandv.addField("itemvalue", param.getValue());
                assistantList.addItem(pandv);
            }

            actionVO.addPar(WAParameterExt.newWAParameterGroup("paramlist", assistantList));
        }
        
        waRequestVO.addWAActionVO(COMPONENT_ID, actionVO);
        request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA, waRequestVO);
		
    }
    
    /**
     * gps must not be null: its getParams result is added as the gpslocation parameter, and a null
     * gps throws before anything is sent.
     */
    public void DelOrder(String orgid, String clientid, String orderid,GpsInfoVO gps){
    	 WARequestVO waRequestVO = new WARequestVO(this);
         
         WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(ACTION_TYPE3);
         actionVO.addPar("orgid", orgid); 
    	 actionVO.addPar("clientid", clientid);
    	 actionVO.addPar("id", orderid);
    	 actionVO.addPar(gps.getParams("gpslocation"));
    	 waRequestVO.addWAActionVO(COMPONENT_ID, actionVO);
    	request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA, waRequestVO);
    }
    
    @Override
    public void onRequested(WARequestVO waRequestVO) {
        // Expects the reply to contain component WA00043, under which every action of this class
        // is registered.
        List<WAReqActionVO> listAction = waRequestVO.getReqComponentVO(
                COMPONENT_ID).actionList;

        Map dataMap = new HashMap();
        Map excpMap = new HashMap();
        // rra and avo stay null unless their action parsed; only non-null ones go into the success
        // map.
        ShowFormDataVO rra = null;
		ActionListVO avo = null;
        // partExceptionvo collects the types of successful actions whose reply could not be
        // parsed; flagpartExceptionvo collects server error descriptions for actions with a
        // non-zero flag.
        ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
        ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
        for (WAReqActionVO action : listAction) {
            WAResActionVO resVO = action.resActionVO;
            String actionType = action.getActiontype();
            // flag 0 marks a successful action; any other value goes to the error branch.
            if (resVO.flag == 0) {
                if (ACTION_TYPE.equals(actionType)||ACTION_TYPE2.equals(actionType)) {
                	try {
                		 // Expects the first return value of the first response to be a map
                		 // holding an objectdetail map; a missing piece or a wrong type throws,
                		 // which is recorded as a partial failure instead of ending the loop.
                		 WAResStructVO structVO = resVO.responseList.get(0);
                         Map<String, Map> data = (Map) (structVO.returnValue.get(0));
                         rra =new ShowFormDataVO();
                         Map dataM = data.get("objectdetail");
                         rra.setAttributes(dataM);
                	} catch (Exception e) {
                        partExceptionvo.getMessageList().add(actionType + " ");
                        Log.i(TAG, " ");
                        e.printStackTrace();
                    }
                }else if("getOrderActionList".equals(actionType)){
                	try {
                		WAResStructVO structVO = resVO.responseList.get(0);
                		Map  <String, Map>data =(Map) (structVO.returnValue.get(0));
                		Map map = data.get("actionlist");
                		avo = new ActionListVO();
                		// Tags the action list map with its action type before it becomes an
                		// ActionListVO.
                		map.put("type", actionType);
                		avo.setAttributes(map);
                	} catch (Exception e) {
                        partExceptionvo.getMessageList().add(actionType + " ");
                        Log.i(TAG, " ");
                        e.printStackTrace();
                    }
                }else if (ACTION_TYPE3.equals(actionType)) {
                	// Deletion needs no parsing, so its success is reported at once, apart from
                	// the ACTION_OK summary after the loop.
                	handler.sendEmptyMessage(DEL_OK);
                }
            } else {
                excpMap.clear();
                // Fallback text made of the action type plus the noDataReturn resource string; the
                // next step replaces it with the server's desc field.
                String errorDesc = actionType + context.getResources().getString(R.string.noDataReturn);
                try {
                    errorDesc = resVO.desc;
                } catch (Exception e) {
                }
                // The flag list is shared across the loop, so each failing action sends its own
                // FLAG_PART_ACTION_FAILED message carrying every error description gathered so
                // far.
                flagpartExceptionvo.getFlagmessageList().add(errorDesc);
                if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
                    excpMap.put("flagexception", flagpartExceptionvo);
                    handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, excpMap));
                } else if (partExceptionvo.getMessageList().size() != 0) {
                    excpMap.put("exception", partExceptionvo);
                    handler.sendMessage(makeMessage(PART_ACTION_FAILED, excpMap));
                }
            }
	    }

        if (rra != null) {
            dataMap.put("showformdata", rra);
        }
		if (avo != null) {
			dataMap.put("avo", avo);
		}
        // Any parsed data wins. If getOrderDetail parsed but getOrderActionList threw, only
        // ACTION_OK with showformdata is sent and the parse failure is not reported.
        // PART_ACTION_FAILED goes out only when nothing parsed.
        if (dataMap.size() != 0)
	    handler.sendMessage(makeMessage(ACTION_OK, dataMap));
        else if (partExceptionvo.getMessageList().size() != 0) {
            excpMap.clear();
            excpMap.put("exception", partExceptionvo);
            handler.sendMessage(makeMessage(PART_ACTION_FAILED, excpMap));
        }
    }

    @Override
    public void onRequestFailed(int errCode) {
    	// A whole-request failure uses code -10 with no payload and carries the error code in
    	// arg1.
    	Message msg = makeMessage(-10, null);
        msg.arg1 = errCode;

        handler.sendMessage(msg);
    }
}
