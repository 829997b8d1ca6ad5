/*
 * Fetches the next-stage list of a service order and reports it to the caller's Handler.
 * getNextStageList sends one getSONextStageList action under component WA00049, and onRequested
 * parses the reply into a NextStageListVO. It then sends a single message: code 0 with key
 * nextstagelist when the list was built, otherwise code 5 with flag errors or code 4 with parse
 * errors. onRequestFailed sends -10.
 */
package wa.android.crm.serviceorder.dataprovider;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.network.WAResStructVO;
import wa.android.constants.CommonServers;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.opportunity.data.DropObjectListVO;
import wa.android.crm.opportunity.data.DropReasonListVO;
import wa.android.crm.opportunity.data.NextStageListVO;
import wa.android.crm.opportunity.data.SuccessTypeListVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.libs.commonform.util.Constants;
import wa.android.yonyoucrm.R;

public class SOActionReferProvider extends WAVORequester {

	public final int OK = 0;
	public final int PART_ACTION_FAILED = 4;
	public static final int MSG_CHANNEL_FAILED = -1;
	public final int FLAG_PART_ACTION_FAILED = 5;
	private FunInfoVO funInfo;
	private String objectType;

	public SOActionReferProvider(BaseActivity content, Handler handler,
			int failedMsgId) {
		super(content, handler, failedMsgId);
	}

	public SOActionReferProvider(BaseActivity content, Handler handler) {
		// Without an explicit value, the failure message id passed to the base class is 100.
		super(content, handler, 100);
	}

	public void getNextStageList(String iBOid) {
		WARequestVO waRequestVO = new WARequestVO(this);
		WAReqActionVO actionVO = WAReqActionVO
				.createCommonActionVO("getSONextStageList");
		actionVO.addPar("id", iBOid);
		actionVO.addPar("orgid", Constants.getOrgId(context));
		waRequestVO.addWAActionVO("WA00049", actionVO);
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, waRequestVO);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onRequested(WARequestVO vo) {

		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
		// 因为只有一个，这里没有必要用循环
		Map dataMap = new HashMap();
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		DropObjectListVO dropObjList = null;
		DropReasonListVO dropReasonList = null;
		SuccessTypeListVO sucessTypeList = null;
		NextStageListVO nextStageList = null;
		int dropObjectListFlag = 0;
		int dropReasonListFlag = 0;
		int successTypeListFlag = 0;

		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			// A non-zero flag marks a channel error: its desc is kept and parsing of that action
			// is skipped.
			if (resVO.flag != 0) { // 信道解析错误
				String errorDesc;
				if (resVO != null) {
					errorDesc = resVO.desc;
				} else {
					errorDesc = actionType
							+ context.getString(R.string.noDataReturn);
				}
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
				continue;
			}

			Map<String, Map> nextStageListVOMap = null;
			// Only getSONextStageList replies are parsed. The list comes from the nextstagelist
			// entry of the first return value of the first response, and any failure adds the
			// action type plus the read-error text to the part-error list.
			if ("getSONextStageList".equals(actionType)) {
				try {
					WAResStructVO structVO = resVO.responseList.get(0);
					nextStageListVOMap = (Map) structVO.returnValue.get(0);
					nextStageList = new NextStageListVO();
					Map dataM = nextStageListVOMap.get("nextstagelist");
					nextStageList.setAttributes(dataM);
				} catch (Exception e) {
					partExceptionvo.getMessageList().add(
							actionType
									+ context
											.getString(R.string.dataReadError));
					e.printStackTrace();
				}
			}
		}
		if (dropObjectListFlag != 0) {
			dataMap.put("getDropObjectList", dropObjList);
		}
		if (dropReasonListFlag != 0) {
			dataMap.put("dropreasonlist", dropReasonList);
		}
		if (nextStageList != null) {
			dataMap.put("nextstagelist", nextStageList);
		}
		if (successTypeListFlag != 0) {
			dataMap.put("successtypelist", sucessTypeList);
		}
		// Success wins: once the map holds any list, collected errors are not reported. Flag
		// errors come before parse errors, and with neither errors nor data no message is sent.
		if (dataMap.size() > 0) {
			handler.sendMessage(makeMessage(getOK(), dataMap));
		} else if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
			dataMap.put("flagexception", flagpartExceptionvo);
			handler.sendMessage(makeMessage(getFLAG_PART_ACTION_FAILED(),
					dataMap));
		} else if (partExceptionvo.getMessageList().size() != 0) {
			dataMap.put("exception", partExceptionvo);
			handler.sendMessage(makeMessage(getPART_ACTION_FAILED(), dataMap));
		}
	}

	@Override
	public void onRequestFailed(int code) {
		// Transport failures reach the handler as -10 with no data, and arg1 holds the failure
		// code.
		int msgId = -10;
		Message msg = makeMessage(msgId, null);
		msg.arg1 = code;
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
