/*
 * Requests the stock count for one inventory id and reports the result to the handler as a single
 * message. getInvCnt sends one "getInvCount" action under a fixed component id, passing the org
 * id, a one-element id list and the query date, and keeps the id in a field. onRequested later
 * reads the reply actions under the same component id and builds the item list from the returned
 * "invcntlist". Each of its three messages carries that stored id under "invcnt", so a reply
 * always reports the id from the most recent getInvCnt call.
 */
package wa.android.libs.commonform.dataprovider;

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
import wa.android.libs.commonform.R;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.data.InvCntItemList;

public class InvCntProvider extends WAVORequester{

    private final String GETINVCNT = "getInvCount";
    private final String componentId = "WA00043";
    
    public final int ACTION_OK = 100;
    public final int PART_ACTION_FAILED = -200;
    public final int FLAG_PART_ACTION_FAILED = -201;
    
	private String invid;
	
	public InvCntProvider(BaseActivity context, Handler handler) {
		// Uses 100 as the message id when the caller gives none.
		super(context, handler, 100);
	}

	public InvCntProvider(BaseActivity context, Handler handler,int msgId) {
		super(context, handler, msgId);
	}
	
	public void getInvCnt(String orgid, String invid, String time) {
		
		WARequestVO waRequestVO = new WARequestVO(this);
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(GETINVCNT);
		
		actionVO.addPar("orgid", orgid);
		
		// The server takes a list of ids, but this method always sends exactly one, and that same
		// id is echoed back in the reply message.
		ArrayList<String> arrayList = new ArrayList<String>();
		arrayList.add(invid);
		this.invid = invid;
		actionVO.addPar("invidlist", arrayList);
		
		actionVO.addPar("qrydate", time);

		
		waRequestVO.addWAActionVO(componentId, actionVO);
		// The request goes through the activity's silent request path, and the reply arrives later
		// in onRequested.
		context.requestInSilence(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA, waRequestVO);

	}
		
	@Override
	public void onRequested(WARequestVO vo) {
		
		List<WAReqActionVO> listAction = vo.getReqComponentVO(componentId).actionList;
		Map<String,Object> dataMap = new HashMap<String, Object>(); 
		
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		
		InvCntItemList invCntItemList = null;
		
		for(WAReqActionVO action : listAction){
			
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			
			// A flag of 0 marks a successful action, and any other value means the server rejected
			// it and supplied its own description.
			if(resVO.flag == 0){
				try {
					
					if(GETINVCNT.equals(actionType)){
						
						WAResStructVO structVO = resVO.responseList.get(0);
				
						Map<String,Map> data = (Map) structVO.returnValue.get(0);
							
						// The list is created before the data check, so a null or empty return map
						// still gives an empty list that is reported as success.
						invCntItemList = new InvCntItemList();
						
						if(data != null && data.size() != 0){
							invCntItemList.setAttribute(data.get("invcntlist"));
						}
						
					}
				} catch (Exception e) {
					partExceptionvo.getMessageList().add(actionType + " ");
					e.printStackTrace();
				}

			} else {
				
				// This default text is kept only if reading the server's desc throws; otherwise
				// the server description replaces it.
				String errorDesc = actionType + context.getResources().getString(R.string.noDataReturn);
				try {
					errorDesc = resVO.desc;
				} catch(Exception e) {
				}
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
			}
		
		}// for end
		
		// Success takes priority over both failure kinds, and server-flagged failures take
		// priority over parse failures; if none of the three applies, no message is sent.
		if (invCntItemList != null) {
			dataMap.put("invCntItemList", invCntItemList);
			dataMap.put("invcnt", this.invid);
			handler.sendMessage(makeMessage(ACTION_OK, dataMap));
		} else if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
			dataMap.put("flagexception", flagpartExceptionvo);
			dataMap.put("invcnt", this.invid);
			handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
		}else if(partExceptionvo.getMessageList().size() != 0){
			dataMap.put("exception", partExceptionvo);
			dataMap.put("invcnt", this.invid);
			handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
		} 
		
	}
}
