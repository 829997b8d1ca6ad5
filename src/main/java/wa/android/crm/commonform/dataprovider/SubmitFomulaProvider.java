/*
 * Submits edit-form formulas to the server for computation and passes the computed list back to
 * the caller's Handler. Each submitFomula overload builds one action carrying a "funinfo" group
 * (or, for a component id ending in "WA00043", an "orgid" and a different action type), a
 * "submitfomula" group with one entry per formula, and the object id. Every overload first writes
 * commpentId and isdelete. onRequested reads them back to find the answered actions and to choose
 * between OK (7) and OK_DELETE (17). A second submit before the first response arrives therefore
 * changes how that first response is read.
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
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.commonform.data.ResComputeList;
import wa.android.crm.commonform.data.SubmitFomulaVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.util.Constants;
import wa.android.yonyoucrm.R;

public class SubmitFomulaProvider extends  wa.android.libs.commonform.dataprovider.WAVORequester {
	public static final int MSG_CHANNEL_FAILED = -1;
	/**
	 * Success and error codes differ from the other requesters in this package (7, 17, 11, 8), so
	 * Handlers can tell a formula result apart.
	 */
	public final int OK = 7;
	public final int OK_DELETE = 17;

	public final int PART_ACTION_FAILED = 11;
	public final int FLAG_PART_ACTION_FAILED = 8;

	/**
	 * The default action type. Calls whose component id ends in "WA00043" rename the action to
	 * "submitOrderFomula".
	 */
	private String actionType = "submitFomula" ;
	
	/**
	 * Component id of the latest submission, written by every submitFomula overload and read in
	 * onRequested.
	 */
	private String commpentId  ;
	
	/**
	 * Chooses the success code onRequested sends: OK when false, OK_DELETE when true.
	 */
	private boolean isdelete = false ; 

	public SubmitFomulaProvider(BaseActivity content, Handler handler) {
		super(content, handler, 100);
	}

	public SubmitFomulaProvider(BaseActivity content, Handler handler, int msg_channel_failed) {
		super(content, handler, msg_channel_failed);
	}
	
	/**
	 * This overload always submits under "WA00049" as a non-delete submission.
	 */
	public void submitFomula( String id,
			FunInfoVO funInfo ,
			List<SubmitFomulaVO> submitfomulalist) {
		commpentId = "WA00049";
		this.isdelete = false ;
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(actionType);
		WAParValueVO paramVO = new WAParValueVO();
		// Each null field of funInfo is sent as an empty string, so all five keys are always
		// present in the single "funinfo" entry.
		paramVO.addField("orgid",
				funInfo.getOrgid() == null ? "" :
					funInfo.getOrgid() );
		paramVO.addField("funcode",
				funInfo.getFuncode() == null ? 
						"": funInfo.getFuncode());
		paramVO.addField("bnstype",
				funInfo.getBnstype()== null ? "" : 
					funInfo.getBnstype());
		paramVO.addField("subbnstype", 
				funInfo.getSubbnstype() == null ? 
						"" :funInfo.getSubbnstype());
		paramVO.addField("winid",
				funInfo.getWinid() == null ? "" : 
					funInfo.getWinid());

		WAParValueList paramListVO = new WAParValueList();
		paramListVO.addItem(paramVO);
		WAParameterExt waParameterExt = WAParameterExt
				.newWAParameterGroup("funinfo", paramListVO);
		actionVO.addPar(waParameterExt);

		WAParValueList fomulaParamListVO = new WAParValueList();
		for(SubmitFomulaVO submitFomulaVO : submitfomulalist){
			fomulaParamListVO.addItem(submitFomulaVO.toParam());
		}
		WAParameterExt fomulaExt = WAParameterExt
				.newWAParameterGroup("submitfomula", fomulaParamListVO);
		actionVO.addPar(fomulaExt);
		actionVO.addPar("id", id);
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, "WA00049", actionVO, this);

	}
	
	/**
	 * Delegates to the variant that takes a component id, with "WA00049", so no "type" parameter
	 * is added.
	 */
	public void submitFomula( String id,
			FunInfoVO funInfo ,
			List<SubmitFomulaVO> submitfomulalist , boolean isdelete) {
		submitFomula(id, funInfo, submitfomulalist, isdelete, "WA00049");
	}

	/* 按objectType附带单据类型提交公式 */
	public void submitFomula(String objectType , String id,
			FunInfoVO funInfo ,
			List<SubmitFomulaVO> submitfomulalist , boolean isdelete) {
		// Delegates to the private variant with component "WA00049", which adds a "type" parameter
		// derived from objectType.
		submitFomula(objectType, id, funInfo, submitfomulalist, isdelete, "WA00049");
	}
	/**
	 * Same request as the public comId variant, plus a "type" parameter. objectType must parse as
	 * a decimal integer; otherwise Integer.valueOf throws NumberFormatException before any request
	 * is sent. The fields are set first, so they are already overwritten in that case.
	 */
	private void submitFomula(String objectType , String id,
							 FunInfoVO funInfo ,
							 List<SubmitFomulaVO> submitfomulalist , boolean isdelete , String comId) {
		commpentId = comId;
		this.isdelete = isdelete ;
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(actionType);
		WAParValueVO paramVO = new WAParValueVO();
		// For component ids ending in "WA00043" the action is renamed and gets a top-level "orgid"
		// from Constants instead of the "funinfo" group. The funInfo fields are then not read.
		if(commpentId.endsWith("WA00043")){
			actionVO.setActiontype("submitOrderFomula");
			actionVO.addPar("orgid",Constants.getOrgId(context));
		}else{
			paramVO.addField("orgid",
					funInfo.getOrgid() == null ? "" :
							funInfo.getOrgid() );
			paramVO.addField("funcode",
					funInfo.getFuncode() == null ?
							"": funInfo.getFuncode());
			paramVO.addField("bnstype",
					funInfo.getBnstype()== null ? "" :
							funInfo.getBnstype());
			paramVO.addField("subbnstype",
					funInfo.getSubbnstype() == null ?
							"" :funInfo.getSubbnstype());
			paramVO.addField("winid",
					funInfo.getWinid() == null ? "" :
							funInfo.getWinid());

			WAParValueList paramListVO = new WAParValueList();
			paramListVO.addItem(paramVO);
			WAParameterExt waParameterExt = WAParameterExt
					.newWAParameterGroup("funinfo", paramListVO);
			actionVO.addPar(waParameterExt);
		}


		/* 判断objectType添加对应的type */
		switch (Integer.valueOf(objectType)){
		case 1:
			actionVO.addPar("type","Customer");
			break;
		case 2:
			actionVO.addPar("type","Lead");
			break;
		case 3:
			actionVO.addPar("type","Contact");
			break;
		case 4:
			actionVO.addPar("type","Bnsopportunity");
			break;
		case 5:
			actionVO.addPar("type","Action");
			break;
		case 6:
		// Codes 6 and 10012 share "CForm", codes 10010 and 10011 share "XLXForm", and 5 and 10
		// both send "Action".
		case 10012:
			actionVO.addPar("type","CForm");
			break;
		case 7:
			actionVO.addPar("type","ServiceOrder");
			break;
		case 8:
			actionVO.addPar("type","ReceiptOrder");
			break;
		case 10:
			actionVO.addPar("type","Action");
			break;
		case 11:
			actionVO.addPar("type","Schedule");
			break;
		case 12:
			actionVO.addPar("type", "CustomerEquipment");
			break;
		case 13:
			actionVO.addPar("type","CompeteOrder");
			break;
		case 10010:
		case 10011:
			actionVO.addPar("type","XLXForm");
			break;
		default:
			// Any other code still sends the "type" key, with an empty value.
			actionVO.addPar("type","");
			break;
		}

		WAParValueList fomulaParamListVO = new WAParValueList();
		for(SubmitFomulaVO submitFomulaVO : submitfomulalist){
			fomulaParamListVO.addItem(submitFomulaVO.toParam());
		}
		WAParameterExt fomulaExt = WAParameterExt
				.newWAParameterGroup("submitfomula", fomulaParamListVO);
		actionVO.addPar(fomulaExt);
		actionVO.addPar("id", id);
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, commpentId, actionVO, this);

	}
	/**
	 * The public entry point for choosing a component id. It is the same as the private variant
	 * except that it adds no "type" parameter.
	 */
	public void submitFomula( String id,
			FunInfoVO funInfo ,
			List<SubmitFomulaVO> submitfomulalist , boolean isdelete, String comId) {
		commpentId = comId;
		this.isdelete = isdelete ;
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(actionType);
		WAParValueVO paramVO = new WAParValueVO();
		if(commpentId.endsWith("WA00043")){
			actionVO.setActiontype("submitOrderFomula");
			actionVO.addPar("orgid",Constants.getOrgId(context));
			
		}else{
			paramVO.addField("orgid",
					funInfo.getOrgid() == null ? "" :
						funInfo.getOrgid() );
			paramVO.addField("funcode",
					funInfo.getFuncode() == null ? 
							"": funInfo.getFuncode());
			paramVO.addField("bnstype",
					funInfo.getBnstype()== null ? "" : 
						funInfo.getBnstype());
			paramVO.addField("subbnstype", 
					funInfo.getSubbnstype() == null ? 
							"" :funInfo.getSubbnstype());
			paramVO.addField("winid",
					funInfo.getWinid() == null ? "" : 
						funInfo.getWinid());

			WAParValueList paramListVO = new WAParValueList();
			paramListVO.addItem(paramVO);
			WAParameterExt waParameterExt = WAParameterExt
					.newWAParameterGroup("funinfo", paramListVO);
			actionVO.addPar(waParameterExt);
		}
		

		WAParValueList fomulaParamListVO = new WAParValueList();
		for(SubmitFomulaVO submitFomulaVO : submitfomulalist){
			fomulaParamListVO.addItem(submitFomulaVO.toParam());
		}
		WAParameterExt fomulaExt = WAParameterExt
				.newWAParameterGroup("submitfomula", fomulaParamListVO);
		actionVO.addPar(fomulaExt);
		actionVO.addPar("id", id);
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, commpentId, actionVO, this);

	}

	@Override
	public void onRequested(WARequestVO vo) {
		// Uses the component id stored by the last submit call. A response is looked up under the
		// key it was sent with only if no other submit ran in between.
		List<WAReqActionVO> listAction = vo.getReqComponentVO(commpentId).actionList;
		Map dataMap = new HashMap();
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		ResComputeList resComputeList = null;

		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			// The computed results are read from the first response struct's first return value,
			// under "computelist". If several actions succeed, the last one's list is kept.
			if (resVO.flag == 0) {
				try {
					WAResStructVO structVO = resVO.responseList.get(0);
					Map<String, Map> data = (Map<String, Map>) structVO.returnValue
							.get(0); 
					resComputeList = new ResComputeList();
					resComputeList.setAttributes(data.get("computelist"));
					
				} catch (Exception e) {
					partExceptionvo.getMessageList().add(actionType + " " );
					e.printStackTrace();
				}
			} else {
				String errorDesc ;
				if(resVO != null){
					errorDesc = resVO.desc;
				}else{
					errorDesc = actionType+context.getString(R.string.noDataReturn);
				}
				
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
			}
		}

		if (resComputeList!= null) {
			dataMap.put("resComputeList", resComputeList);
		}


		// resComputeList is the only possible entry here, so a size of 1 means success. Success is
		// reported even if other actions failed, and isdelete from the latest submit picks 7 or
		// 17. Without a result, server errors (8) take precedence over parse errors (11).
		if (dataMap.size() == 1) {
			if(!isdelete){
				handler.sendMessage(makeMessage(OK, dataMap));
			}else{
				handler.sendMessage(makeMessage(OK_DELETE, dataMap));
			}
		} else if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
			dataMap.put("flagexception",
					flagpartExceptionvo);
			handler.sendMessage(makeMessage(
					FLAG_PART_ACTION_FAILED, dataMap));
		} else if (partExceptionvo.getMessageList().size() != 0) {
			dataMap.put("exception", partExceptionvo);
			handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
		}
	}

	@Override
	public void onRequestFailed(int result) {
		// A transport failure becomes message what -10 with the failure code in arg1.
		Message msg = makeMessage(-10, null);
		msg.arg1 = result;
		handler.sendMessage(msg);
	}

	/**
	 * Each formula is converted with toParam1 and paramExtra, and the request always goes to
	 * "WA00049" as a non-delete submission.
	 */
	public void submitFomula(String objectid, FunInfoVO funInfo,
			List<SubmitFomulaVO> submitfomulalist, WAParValueVO paramExtra) {
		commpentId = "WA00049";
		this.isdelete = false ;
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(actionType);
		WAParValueVO paramVO = new WAParValueVO();
		paramVO.addField("orgid",
				funInfo.getOrgid() == null ? "" :
					funInfo.getOrgid() );
		paramVO.addField("funcode",
				funInfo.getFuncode() == null ? 
						"": funInfo.getFuncode());
		paramVO.addField("bnstype",
				funInfo.getBnstype()== null ? "" : 
					funInfo.getBnstype());
		paramVO.addField("subbnstype", 
				funInfo.getSubbnstype() == null ? 
						"" :funInfo.getSubbnstype());
		paramVO.addField("winid",
				funInfo.getWinid() == null ? "" : 
					funInfo.getWinid());

		WAParValueList paramListVO = new WAParValueList();
		paramListVO.addItem(paramVO);
		WAParameterExt waParameterExt = WAParameterExt
				.newWAParameterGroup("funinfo", paramListVO);
		actionVO.addPar(waParameterExt);

		WAParValueList fomulaParamListVO = new WAParValueList();

		for (SubmitFomulaVO submitFomulaVO : submitfomulalist) {
			// paramExtra is passed into every formula's toParam1 conversion. The formulas are
			// otherwise grouped and sent like the plain overload, with objectid as "id".
			fomulaParamListVO.addItem(submitFomulaVO.toParam1(paramExtra));
		}
		WAParameterExt fomulaExt = WAParameterExt.newWAParameterGroup(
				"submitfomula", fomulaParamListVO);
		actionVO.addPar(fomulaExt);
		actionVO.addPar("id", objectid);
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, "WA00049", actionVO, this);
	}
}
