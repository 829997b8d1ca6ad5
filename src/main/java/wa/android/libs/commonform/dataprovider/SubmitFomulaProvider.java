/*
 * Builds a formula-submission request for one component, sends it through the inherited request
 * method, and turns the server reply into a Handler message. Both submitFomula overloads build a
 * WAReqActionVO with function info, a submitfomula group of rows and the record id. The first
 * overload sends only a bare orgid, instead of the funinfo group, for components ending in
 * WA00043. This object is passed as the callback, so onRequested or onRequestFailed handles the
 * outcome. A reply becomes a message whose what is OK, FLAG_PART_ACTION_FAILED or
 * PART_ACTION_FAILED, and a channel failure becomes what -10.
 */
package wa.android.libs.commonform.dataprovider;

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
import wa.android.libs.commonform.R;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ResComputeList;
import wa.android.libs.commonform.data.SubmitFomulaVO;

public class SubmitFomulaProvider extends WAVORequester{

	public static final int MSG_CHANNEL_FAILED = -1;
	/**
	 * Message what codes sent to the handler: OK=7 when a computelist was parsed,
	 * FLAG_PART_ACTION_FAILED=8 for server-flagged failures, PART_ACTION_FAILED=11 when a
	 * successful reply could not be parsed.
	 */
	public final int OK = 7;
	public final int PART_ACTION_FAILED = 11;
	public final int FLAG_PART_ACTION_FAILED = 8;
	/**
	 * Action type used to create the request action; the second constructor replaces it, and the
	 * first overload may switch it to submitOrderFomula.
	 */
	private String actionType = "submitFomula";
	public SubmitFomulaProvider(BaseActivity content, Handler handler, int msgId) {
		super(content, handler, msgId);
	}
	/**
	 * Uses msgId 100 and stores the component id that submitFomula sends under and that
	 * onRequested reads the reply back from.
	 */
	public SubmitFomulaProvider(BaseActivity content, 
			String mcompomentId, Handler handler, String actiontype) {
		super(content, handler, 100);
		actionType = actiontype;
		compomentId = mcompomentId;
	}
	public void submitFomula(String objectType,String id,FunInfoVO funInfo,List<SubmitFomulaVO> submitfomulalist,boolean isdelete)
	{
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(actionType);
		WAParValueVO paramVO = new WAParValueVO();
		// Component ids ending in WA00043 switch the action to submitOrderFomula and send orgid as
		// a plain parameter; in both branches null getter values are sent as empty strings.
		if (compomentId.endsWith("WA00043")) {
			actionVO.setActiontype("submitOrderFomula");
			actionVO.addPar("orgid", funInfo.getOrgid() == null ? "" : funInfo.getOrgid());
		} else {
			paramVO.addField("orgid", funInfo.getOrgid() == null ? "" : funInfo.getOrgid());
			paramVO.addField("funcode", funInfo.getFuncode() == null ? "" : funInfo.getFuncode());
			paramVO.addField("bnstype", funInfo.getBnstype() == null ? "" : funInfo.getBnstype());
			paramVO.addField("subbnstype", funInfo.getSubbnstype() == null ? "" : funInfo.getSubbnstype());
			paramVO.addField("winid", funInfo.getWinid() == null ? "" : funInfo.getWinid());
			WAParValueList paramListVO = new WAParValueList();
			paramListVO.addItem(paramVO);
			WAParameterExt waParameterExt = WAParameterExt.newWAParameterGroup("funinfo", paramListVO);
			actionVO.addPar(waParameterExt);
		}

		try {
			// Numeric codes map to entity names, e.g. "5" gives Action and "7" gives ServiceOrder;
			// a number outside 4 to 7, such as "9", adds no type parameter at all.
			switch (Integer.valueOf(objectType)) {
			case 5:
				actionVO.addPar("type", "Action");
				break;
			case 4:
				actionVO.addPar("type", "Bnsopportunity");
				break;
			case 7:
				actionVO.addPar("type", "ServiceOrder");
				break;
			case 6:
				actionVO.addPar("type", "CompeteOrder");
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// non-numeric object type is passed through as-is
			e.printStackTrace();
			actionVO.addPar("type", objectType);
		}

		WAParValueList fomulaParamListVO = new WAParValueList();
		for (SubmitFomulaVO submitFomulaVO : submitfomulalist) {
			// Setting del here changes the caller's SubmitFomulaVO objects, not just the request,
			// so every row in the list is marked for deletion.
			if(isdelete)
			{
				submitFomulaVO.setAction("del");
			}
			fomulaParamListVO.addItem(submitFomulaVO.toParam());
		}
		WAParameterExt fomulaExt = WAParameterExt
				.newWAParameterGroup("submitfomula", fomulaParamListVO);
		actionVO.addPar(fomulaExt);
		
	
		actionVO.addPar("id", id);
		
		
		// The URL is the configured server address plus the WA servlet path; this object is passed
		// as the callback for the reply.
		request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA, compomentId, actionVO, this);
	}

	@Override
	public void onRequested(WARequestVO vo) {

		// Reads back the actions sent under compomentId; each one carries its own response in
		// resActionVO.
		List<WAReqActionVO> listAction = vo.getReqComponentVO(compomentId).actionList;
		Map dataMap = new HashMap();
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		// Each successful parse overwrites this, so only the last successful action's computelist
		// is kept.
		ResComputeList resComputeList = null;

		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;

			String actionType = action.getActiontype();
			// Flag 0 means success; any other flag, or no response at all, is recorded as a flag
			// failure.
			if (resVO != null && resVO.flag == 0) {
				try {
					WAResStructVO structVO = resVO.responseList.get(0);
					// Expects the first response struct's first return value to be a map; a
					// missing element or failed cast is caught and recorded as a partial failure
					// under the action type.
					Map<String,Map> data = (Map<String,Map>) structVO.returnValue.get(0);
					resComputeList = new ResComputeList();
					resComputeList.setAttributes(data.get("computelist"));


				} catch (Exception e) {
					partExceptionvo.getMessageList().add(actionType + " ");//获取部分成功的错误提示信息
					e.printStackTrace();
				}

			} else {
				String errorDesc;
				if (resVO != null) {
					errorDesc = resVO.desc;
				} else {
					errorDesc = actionType + context.getString(R.string.noDataReturn);
				}
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);

			}


		}

		if (resComputeList != null) {
			dataMap.put("resComputeList", resComputeList);
		}

		// dataMap holds one entry only when a computelist was parsed, so OK is sent even if other
		// actions failed; otherwise flag failures win over parse failures, and with neither no
		// message is sent.
		if (dataMap.size() == 1) {
			handler.sendMessage(makeMessage(OK, dataMap));

		} else if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
			/** 都失败 */
			dataMap.put("flagexception", flagpartExceptionvo);
			handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
		} else if (partExceptionvo.getMessageList().size() != 0) {
			/** 部分失败 */
			dataMap.put("exception", partExceptionvo);
			handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
		}
	}

	@Override
	public void onRequestFailed(int code) {
		// -10 marks a channel failure, and arg1 carries the code from the request layer.
		Message msg = makeMessage(-10,null);
		msg.arg1 = code;
		handler.sendMessage(msg);
	}
	/**
	 * Always sends the funinfo group whatever the component, sends no type parameter, and builds
	 * every row with toParam1 from the shared paramVO1; a null objectid is sent as an empty
	 * string.
	 */
	public void submitFomula(String objectid,FunInfoVO funInfo,List<SubmitFomulaVO> submitfomulalist,WAParValueVO paramVO1) {
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(actionType);
		WAParValueVO paramVO = new WAParValueVO();
		paramVO.addField("orgid", funInfo.getOrgid()==null?"":funInfo.getOrgid());
		paramVO.addField("funcode", funInfo.getFuncode()==null?"":funInfo.getFuncode());
		paramVO.addField("bnstype", funInfo.getBnstype()==null?"":funInfo.getBnstype());
		paramVO.addField("subbnstype", funInfo.getSubbnstype()==null?"":funInfo.getSubbnstype());
		paramVO.addField("winid", funInfo.getWinid()==null?"":funInfo.getWinid());
		WAParValueList paramListVO = new WAParValueList();
		paramListVO.addItem(paramVO);
		WAParameterExt waParameterExt = WAParameterExt.newWAParameterGroup("funinfo",paramListVO);
		actionVO.addPar(waParameterExt);
		WAParValueList fomulaParamListVO = new WAParValueList();
		for (SubmitFomulaVO submitFomulaVO : submitfomulalist) {
			fomulaParamListVO.addItem(submitFomulaVO.toParam1(paramVO1));
		}
		WAParameterExt fomulaExt = WAParameterExt.newWAParameterGroup("submitfomula",fomulaParamListVO);
		actionVO.addPar(fomulaExt);
		actionVO.addPar("id",objectid==null?"":objectid);
		request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA, compomentId, actionVO, this);

	}
}
