/*
 * Sends a "WA00049" request asking for the actions on a related object or on a task card, and
 * reports the parsed reply through the handler. Each request method fills a WAReqActionVO with
 * ids, a type and funinfo parameter groups, then passes it to request with this object as the
 * callback. onRequested then walks the returned actions and builds a BOActionList from the
 * "boactionlist" map, sending it under OK, or else sends the collected failures. onRequestFailed
 * reports transport failures with what = -10 and the status code in arg1.
 */
package wa.android.crm.object.dataprovider;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAParameterExt;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.constants.CommonServers;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.object.data.RelateShowItem;
import wa.android.crm.opportunity.data.BOActionList;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.yonyoucrm.R;

public class MORDetailActionProvider extends WAVORequester {
	/**
	 * Success message code; the sibling providers here use 0 and 8 for theirs.
	 */
	public  final int OK = 7;
	public final static int MSG_CHANNEL_FAILED = -1;
    /**
     * Sent when a successful reply could not be parsed; FLAG_PART_ACTION_FAILED is sent when the
     * server's flag reports a failure.
     */
    public final int PART_ACTION_FAILED=4;
    public final int FLAG_PART_ACTION_FAILED=5;
	private BaseActivity context;

    public MORDetailActionProvider(BaseActivity content, Handler handler) {
        // Uses handler type 100 when the caller gives none.
        super(content, handler, 100);
        this.context = content;
    }
    public MORDetailActionProvider(BaseActivity content, Handler handler, int handlerType) {
        super(content, handler, handlerType);
        this.context = content;    
    }

    @SuppressWarnings("unchecked")
    public void getROActionList(String mainId, String roId, RelateShowItem item, FunInfoVO mainInfo) {
        WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("getROActionList");
        actionVO.addPar("mainid", mainId);
        actionVO.addPar("id", roId);
        actionVO.addPar("type", item.getRelatetype());
        
        // The ids are written into mainInfo and into the first related funinfo before getParams is
        // called below, so the parameter groups carry them. The item must have at least one
        // funinfo entry, or get(0) throws.
        mainInfo.setObjId(mainId);
        item.getFuninfo().get(0).setObjId(roId);
        
        actionVO.addPar(mainInfo.getParams("mainfuninfo"));
        actionVO.addPar(item.getFuninfo().get(0).getParams("relatedfuninfo"));
        
        request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, "WA00049", actionVO, this);
    }

    @SuppressWarnings("unchecked")
	public void getTaskCardDetailActionList(String id, String taskid, String objecttype, FunInfoVO mainInfo) {
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("getTaskcardDetailActionList");
		actionVO.addPar("id", id);
		actionVO.addPar("taskid", taskid);
		actionVO.addPar("objecttype", objecttype);
		// The funinfo group is only added when getParams returns one.
		WAParameterExt listFuninfo = mainInfo.getParams("funinfo");
		if (listFuninfo != null) {
			actionVO.addPar(listFuninfo);
		}

		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, "WA00049", actionVO, this);
	}
    
    @SuppressWarnings("unchecked")
	@Override
    public void onRequested( WARequestVO requestVO) {
        List<WAReqActionVO> listAction = requestVO.getReqComponentVO("WA00049").actionList;
		Map dataMap = new HashMap();
		
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
	    ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
	    BOActionList actionlist = null;
	 
		 for(WAReqActionVO action:listAction) {
	            WAResActionVO resVO = action.resActionVO;
			 String actionType = action.getActiontype();
			 // A reply counts as usable only when it exists and its flag is 0; any other reply is
			 // recorded as a flag failure.
			 if(resVO != null && resVO.flag == 0 ){
	            try {
	            	// Usable replies of any other action type are passed over without being
	            	// recorded anywhere.
	            	if(action.getActiontype().equals("getROActionList") || action.getActiontype().equals("getTaskcardDetailActionList")){
	                    // This assumes the first response's first return value is a map keyed by
	                    // name. A bad cast or a missing index lands in the catch and is recorded
	                    // under the action type.
	                    Map<String, Map> data = (Map<String, Map>) action.resActionVO.responseList.get(0).returnValue.get(0);
	                    actionlist = new BOActionList();
	            		Map dataM = data.get("boactionlist");
						actionlist.setAttributes(dataM);
	            		
	            	}

				} catch (Exception e) {
					partExceptionvo.getMessageList().add(actionType+" ");
					e.printStackTrace();
				}
		 }else{
			 // When there is no reply or no description, the message falls back to the action type
			 // plus the localized noDataReturn text.
			 String errorDesc = resVO == null ? null : resVO.desc;
             if(errorDesc ==null){
				 errorDesc = actionType+context.getString(R.string.noDataReturn)  ;
             }
             flagpartExceptionvo.getFlagmessageList().add(errorDesc);
		 }
		 	
		    }
		 // If several actions parse, only the last BOActionList is kept.
		 if(actionlist != null)		dataMap.put("actionlist", actionlist);
			
			// Any parsed list wins, so failures from other actions are dropped. Among failures,
			// flag failures take precedence over parse failures. If the action list is empty, or
			// holds only unrecognized successful types, no message is sent.
			if(dataMap.size()>0)
				handler.sendMessage(makeMessage(OK, dataMap));
			else {		
				if(flagpartExceptionvo.getFlagmessageList().size() != 0) {
					dataMap.put("flagexception", flagpartExceptionvo);
					handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
				}
				else if(partExceptionvo.getMessageList().size() != 0) {
					dataMap.put("exception", partExceptionvo);
					handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
				}
			}
	       
	  }


    /**
	 * When operation fail, this method will be called
	 */
	@Override
	public void onRequestFailed(int statusCode) {
		// Transport failure: what is -10, arg1 holds the status code, and there is no data map.
		Message msg = makeMessage(-10, null);
		msg.arg1 = statusCode ;
		handler.sendMessage(msg);
	}
    
}
