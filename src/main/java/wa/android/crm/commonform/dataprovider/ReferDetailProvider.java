/*
 * Asks the server for the detail of one referenced record and passes the result to the caller's
 * Handler. getReferDetail turns the second item of a RowVO into key/value pairs and sends them as
 * one action under component "WA00049". The base requester then calls onRequested with the
 * answered request, or onRequestFailed if the exchange fails. onRequested reads each action's
 * result into a ShowFormDataVO and sends exactly one Message, or none if no action produced form
 * data or an error.
 */
package wa.android.crm.commonform.dataprovider;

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
import wa.android.common.network.WAResStructVO;
import wa.android.constants.CommonServers;
import wa.android.crm.commonform.data.CFAttachListVO;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.commonform.data.RowVO;
import wa.android.crm.commonform.data.ShowFormDataVO;
import wa.android.crm.object.data.ROListDataVO;
import wa.android.crm.opportunity.data.BOActionList;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.yonyoucrm.R;

public class ReferDetailProvider extends  wa.android.libs.commonform.dataprovider.WAVORequester {
	public static final int MSG_CHANNEL_FAILED = -1;
	public final int OK = 0;

	public final int PART_ACTION_FAILED = 4;
	public final int FLAG_PART_ACTION_FAILED = 5;

	public ReferDetailProvider(BaseActivity content, Handler handler) {
		super(content, handler, 100);
	}

	public ReferDetailProvider(BaseActivity content, Handler handler, int msg_channel_failed) {
		super(content, handler, msg_channel_failed);
	}
	
	public ReferDetailProvider(BaseActivity content, Handler handler, String[] actiontype, String objectType) {
		super(content, handler, 100);
	}

	/**
	 * Each ParamItem of the row's second item becomes one entry with fields "itemkey" (its id) and
	 * "itemvalue" (its value). All entries go into a parameter group named "paramlist" on an
	 * action of the given type, and the request is posted to the server address plus the WA
	 * servlet path.
	 */
	public void getReferDetail( RowVO row,String actionType) {
		WARequestVO requestVO = new WARequestVO(this);
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(actionType);
		
		
		WAParValueList paramList = new WAParValueList();
		// The row must hold at least two items. Only the item at index 1 is read, and an empty
		// parameter list there sends an empty "paramlist" group.
		for(ParamItem paramitem : row.getItem().get(1).getParamitemlist()){
			WAParValueVO paramdetail = new WAParValueVO();
			paramdetail.addField("itemkey",paramitem.getId());
			paramdetail.addField("itemvalue", paramitem.getValue());
			paramList.addItem(paramdetail);
		}
		WAParameterExt objDetailExt = 
				WAParameterExt.newWAParameterGroup("paramlist",paramList);
		
		actionVO.addPar(objDetailExt);
		// onRequested looks up this same "WA00049" key to find the answered actions.
		requestVO.addWAActionVO("WA00049", actionVO);

		request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA,
				requestVO);

	}


	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
		Map dataMap = new HashMap();
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		ShowFormDataVO showFormData = null;
		int roFlag = 0 ;

		ROListDataVO roListData = null;

		int attachFlag = 0 ;
		CFAttachListVO attachList = null;
		int actionFlag = 0 ;
		BOActionList boActionList = null;

		// Successes and failures from every action are gathered first and dispatched only once the
		// loop ends. If several actions succeed, the form data of the last one is the one kept.
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			
			
			if (resVO != null && resVO.flag == 0) {
				try {
					
					// A successful result is read from the first response struct, then the first
					// return value, then the map under "objectdetail". A missing or wrongly shaped
					// entry throws, and the catch below records it.
					WAResStructVO structVO = resVO.responseList.get(0);
					Map<String, Map> data = (Map<String, Map>) structVO.returnValue
							.get(0); 
					ShowFormDataVO formData = new ShowFormDataVO();
					Map dataM = data.get("objectdetail") ;
					formData.setAttributes(dataM);
					showFormData = formData;
					
				} catch (Exception e) {
					// Only the action type (plus a space) is recorded for a parse failure. The
					// stack trace goes to the log.
					partExceptionvo.getMessageList().add(actionType + " " );
					e.printStackTrace();
				}
			} else {
				String errorDesc = null ;
				// A null resVO means the action carried no result object.
				if(resVO != null){
					errorDesc = resVO.desc;
				}else{
					errorDesc = actionType+context.getString(R.string.noDataReturn);
				}
				
				// The server's desc, or the "no data" text, is gathered as a flag-level error for
				// the FLAG_PART_ACTION_FAILED message.
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
			}
		}



		
		if (showFormData != null) {
			dataMap.put("showformdata", showFormData);
		}
		
		if(attachFlag!= 0){
			dataMap.put("attendattachlist", attachList);
		}
		
		if(roFlag !=0){
			dataMap.put(
					"rod",
					roListData);
		}
		
		if(actionFlag!=0){
			dataMap.put("actionlist", boActionList);
		}
		


		// Dispatch order: form data wins and is sent as OK (0) even when other actions failed.
		// Otherwise server-reported errors send 5, and parse errors send 4. For example, one
		// action with flag 1 and desc "x" yields message 5 with the key "flagexception" holding
		// ["x"].
		if (dataMap.size()>0&& dataMap.get("showformdata")!=null) {
			handler.sendMessage(makeMessage(OK, dataMap));
		}else if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
			dataMap.put("flagexception",
					flagpartExceptionvo);
			handler.sendMessage(makeMessage(
					FLAG_PART_ACTION_FAILED, dataMap));
		} else if (partExceptionvo.getMessageList().size()!= 0) {
			dataMap.put("exception", partExceptionvo);
			handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
		}
	}

	@Override
	public void onRequestFailed(int result) {
		// A transport-level failure is reported as what -10 with the failure code in arg1 and no
		// data object.
		Message msg = makeMessage(-10, null);
		msg.arg1 = result;
		handler.sendMessage(msg);
	}
	
}
