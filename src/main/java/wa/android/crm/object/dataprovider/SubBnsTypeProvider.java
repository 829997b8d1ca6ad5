/*
 * Loads the list of sub business types for a function from the WA00049 servlet component and
 * reports it to the caller's Handler. Each getSubBnsType overload builds one request from the
 * organisation, function code, business type, window id and object type, and passes this object as
 * the callback. onRequested parses the reply into a SubBnsTypeListVO or collects error text, then
 * sends one result message. Transport failures go to onRequestFailed.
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
import wa.android.common.network.WAResStructVO;
import wa.android.constants.CommonServers;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.object.data.SubBnsTypeListVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.yonyoucrm.R;

public class SubBnsTypeProvider extends WAVORequester {

	/**
	 * Message codes sent to the handler; here OK is 1.
	 */
	final public int OK = 1;
	final public int PART_ACTION_FAILED = 4;
	final public int FLAG_PART_ACTION_FAILED = 5;
	final public static int MSG_CHANNEL_FAILED = -1;

	/**
	 * Uses 100 as the message id passed to the base requester.
	 */
	public SubBnsTypeProvider(BaseActivity content, Handler handler) {
		super(content, handler, 100);
	}

	public SubBnsTypeProvider(BaseActivity content, Handler handler, int msgId) {
		super(content, handler, msgId);
	}

	/**
	 * Picks the action from objecttype: "AssistOrder" gives getAssistOrderBnsType, "XLXForm" gives
	 * getFormSubType, and anything else gives getSubBnsType. Since equals is called on the
	 * literal, a null objecttype takes the default branch.
	 */
	public void getSubBnsType(String orgid, String funcode, String bnstype,
			String winid, String objecttype) {
		WAReqActionVO actionVO;
		if("AssistOrder".equals(objecttype)){
			actionVO = WAReqActionVO
					.createCommonActionVO("getAssistOrderBnsType");
		}else if("XLXForm".equals(objecttype)){
			actionVO = WAReqActionVO.createCommonActionVO("getFormSubType");
		}else{
			actionVO = WAReqActionVO.createCommonActionVO("getSubBnsType");
		}
		actionVO.addPar("orgid", orgid);
		actionVO.addPar("funcode", funcode);
		actionVO.addPar("bnstype", bnstype);
		actionVO.addPar("winid", winid);
		actionVO.addPar("objecttype", objecttype);
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, "WA00049", actionVO,
				this);
	}

	/**
	 * Always uses the getSubBnsType action, whatever objecttype is. The paramitemlist group is
	 * added only when the list is non-null, so null leaves the group out of the request entirely.
	 */
	public void getSubBnsType(String orgid, String funcode, String bnstype,
			String winid, String objecttype, List<ParamItem> paramitemlist) {
		WAReqActionVO actionVO = WAReqActionVO
				.createCommonActionVO("getSubBnsType");
		actionVO.addPar("orgid", orgid);
		actionVO.addPar("funcode", funcode);
		actionVO.addPar("bnstype", bnstype);
		actionVO.addPar("winid", winid);
		actionVO.addPar("objecttype", objecttype);
		if (paramitemlist != null) {
			WAParameterExt wapar = ParamItem.getListParams("paramitemlist",
					paramitemlist);
			actionVO.addPar(wapar);
		}

		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, "WA00049", actionVO,
				this);
	}

	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO(
				"WA00049").actionList;
		Map dataMap = new HashMap();
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		SubBnsTypeListVO personList = null;

		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			String errorDesc;
			if (resVO != null && resVO.flag == 0) {
				try {
					// Reads the first return value of the first response struct; an empty list, a
					// failed cast or a setAttributes error falls into the catch, which records the
					// action type.
					WAResStructVO structVO = resVO.responseList.get(0);
					Map<String, Map> data = (Map) structVO.returnValue.get(0);
					personList = new SubBnsTypeListVO();
					personList.setAttributes(data.get("subbnstypelist"));
				} catch (Exception e) {
					partExceptionvo.getMessageList().add(actionType + " ");
					e.printStackTrace();
				}
			} else {
				if (resVO != null) {
					errorDesc = resVO.desc;
				} else {
					// With no result object, the message is the action type followed by the
					// localized no-data text.
					errorDesc = actionType
							+ context.getString(R.string.noDataReturn);
				}
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
			}
		}
		if (personList != null) {
			dataMap.put("subbnstypelist", personList);
		}
		// A size of 1 means a list was parsed, since that is the only entry added before this
		// point. A parsed list outranks every error, failure flags outrank parse errors, and if
		// neither list has entries no message is sent.
		if (dataMap.size() == 1) {
			handler.sendMessage(makeMessage(OK, dataMap));
		} else {
			if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
				dataMap.put("flagexception", flagpartExceptionvo);
				handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED,
						dataMap));
			} else {
				if (partExceptionvo.getMessageList().size() != 0) {
					dataMap.put("exception", partExceptionvo);
					handler.sendMessage(makeMessage(PART_ACTION_FAILED,
							dataMap));
				}
			}
		}

	}

	@Override
	public void onRequestFailed(int code) {
		Message msg = makeMessage(-10, null);
		msg.arg1 = code;
		handler.sendMessage(msg);
	}

}
