/*
 * Submits a state-changing action on a business object and reports the server's reply to a Handler
 * as Message codes. submitBOAction adds a parameter group that depends on the action type, plus
 * common parameters, to a "submitBOAction" action under component code "WA00049", and sends it
 * through the inherited request method. The reply arrives in onRequested, which posts OK (3) or
 * FLAG_PART_ACTION_FAILED (10) for each action, or in onRequestFailed, which posts -10. The
 * getters expose these codes so the receiving Handler can tell them apart.
 */
package wa.android.crm.opportunity.dataprovider;

import android.os.Handler;
import android.os.Message;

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
import wa.android.constants.CommonServers;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.opportunity.data.BOAction;
import wa.android.crm.opportunity.data.BOReferItem;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.libs.commonform.util.Constants;
import wa.android.yonyoucrm.R;

public class BOActionProvider extends WAVORequester {
	public final static int MSG_CHANNEL_FAILED = -1;
	
	public final int OK = 3;
	public final int PART_ACTION_FAILED = 9;
	public final int FLAG_PART_ACTION_FAILED = 10;

	/**
	 * Passes 100 as the superclass's third argument; the other constructor lets the caller choose
	 * that value.
	 */
	public BOActionProvider(BaseActivity content, Handler handler) {
		super(content, handler, 100);
	}

	public BOActionProvider(BaseActivity content, Handler handler, int msgChannelFaild) {
		super(content, handler, msgChannelFaild);
	}
	
	/*submit action*/
	public void submitBOAction(String iBOid,BOAction action, List<BOReferItem> itemlist, String note, String date){
		// Preconditions: action and its type must be non-null, and itemlist must hold at least one
		// item for doPromote and shutSuccess and at least two for shutFailed, or get(0) or get(1)
		// throws IndexOutOfBoundsException.
		WARequestVO waRequestVO = new WARequestVO(this);
		WAParameterExt waParameterExt=null;
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("submitBOAction");
		// Only doPromote, shutSuccess and shutFailed add a parameter group; doActive,
		// pushPreOrder, commit and any other type send only the common parameters added below.
		if(action.getType().equals("doPromote")){
			WAParValueVO paramVO = new WAParValueVO();
			paramVO.addField("stageid", itemlist.get(0).getId());
			WAParValueList paramListVO = new WAParValueList();
			paramListVO.addItem(paramVO);
			waParameterExt = WAParameterExt.newWAParameterGroup("promoteobject", paramListVO);
			actionVO.addPar(waParameterExt);
		}else if(action.getType().equals("shutSuccess")){
			WAParValueVO paramVO = new WAParValueVO();
			paramVO.addField("note", note);
			paramVO.addField("successtype", itemlist.get(0).getId());
			paramVO.addField("successdate", date);
			WAParValueList paramListVO = new WAParValueList();
			paramListVO.addItem(paramVO);
			waParameterExt = WAParameterExt.newWAParameterGroup("successobject", paramListVO);
			actionVO.addPar(waParameterExt);
		}else if(action.getType().equals("shutFailed")){
			WAParValueVO paramVO = new WAParValueVO();
			// For shutFailed the first list item supplies the drop object id and the second the
			// drop reason id, so callers must keep that order.
			paramVO.addField("dropobject", itemlist.get(0).getId());
			paramVO.addField("dropreason", itemlist.get(1).getId());
			paramVO.addField("note", note);
			paramVO.addField("faileddate", date);
			WAParValueList paramListVO = new WAParValueList();
			paramListVO.addItem(paramVO);
			waParameterExt = WAParameterExt.newWAParameterGroup("failedobject", paramListVO);
			actionVO.addPar(waParameterExt);
		}else if(action.getType().equals("doActive")){
		
		}else if(action.getType().equals("pushPreOrder")){
		
		}else if(action.getType().equals("commit")){
			
			
		}
		
		// These parameters are added for every action type, after any type-specific group.
		actionVO.addPar("id", iBOid);
		actionVO.addPar("type", action.getType());
		actionVO.addPar("clientid", "123");
		actionVO.addPar("orgid", Constants.getOrgId(context));
		// The component code must match the one onRequested looks up, or the response actions
		// cannot be found.
		waRequestVO.addWAActionVO("WA00049", actionVO);
		request(CommonServers.getServerAddress(context)+ CommonServers.SERVER_SERVLET_WA, waRequestVO);	
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onRequested(WARequestVO vo) {
		// Sends one message per returned action, so the Handler may receive several. dataMap is
		// shared across iterations: with two actions, the first failed and the second flag 0, the
		// FLAG_PART_ACTION_FAILED message and the later OK message carry the same map, which then
		// still holds "flagexception".
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
		Map dataMap = new HashMap();
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();	
			
			if (resVO.flag == 0) {
         		handler.sendMessage(makeMessage(OK, dataMap));
			} else {
				// The default text combines the action type with the noDataReturn string and is
				// replaced by the server's desc.
				String errorDesc = actionType + context.getString(R.string.noDataReturn);
				try{
					errorDesc = resVO.desc;
				}catch(Exception e){}
				// The list accumulates across actions, so each failure message carries every
				// description collected so far.
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
				if(flagpartExceptionvo.getFlagmessageList().size() != 0) {
					dataMap.put("flagexception",flagpartExceptionvo);
					handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
				}else
				if (partExceptionvo.getMessageList().size() != 0) {
					dataMap.put("exception", partExceptionvo);
					handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
				}
			}
		}
	}

	@Override
	public void onRequestFailed(int arg0) {
		// Transport failure: what is -10, obj is null, and arg1 carries the code passed in by the
		// superclass.
		Message msg = makeMessage(-10, null);
		msg.arg1 = arg0;
		handler.sendMessage(msg);
	}

	public static int getMsgChannelFailed() {
		return MSG_CHANNEL_FAILED;
	}

	public int getOK() {
		return OK;
	}

	public int getPART_ACTION_FAILED() {
		return PART_ACTION_FAILED;
	}

	public int getFLAG_PART_ACTION_FAILED() {
		return FLAG_PART_ACTION_FAILED;
	}
}
