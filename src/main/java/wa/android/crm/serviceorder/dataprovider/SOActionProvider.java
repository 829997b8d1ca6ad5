/*
 * Sends one service-order action (submitSOAction) to the server and reports the outcome to the
 * caller's Handler. submitBOAction builds the request and WAVORequester sends it. onRequested or
 * onRequestFailed then turns the reply into messages with code 3 (OK), 10 (flag failure) or -10
 * (request failed).
 */
package wa.android.crm.serviceorder.dataprovider;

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

public class SOActionProvider extends WAVORequester {

	public final int OK = 3;
	public final int PART_ACTION_FAILED = 9;
	public static final int MSG_CHANNEL_FAILED = -1;
	public final int FLAG_PART_ACTION_FAILED = 10;

	public SOActionProvider(BaseActivity content, Handler handler,
			int failedMsgId) {
		super(content, handler, failedMsgId);
	}

	public SOActionProvider(BaseActivity content, Handler handler) {
		// Without an explicit value, the failure message id passed to the base class is 100.
		super(content, handler, 100);
	}

	public void submitBOAction(String iBOid, BOAction action,
			List<BOReferItem> itemlist, String note,String date) {
		WARequestVO waRequestVO = new WARequestVO(this);
		WAReqActionVO actionVO = WAReqActionVO
				.createCommonActionVO("submitSOAction");
		// Only doPromote adds extra data: a promoteobject group whose stageid is the id of the
		// first item, so itemlist must hold at least one item for that type. shutDown, doActive
		// and any other type send just the common parameters below.
		if (action.getType().equals("doPromote")) {
			WAParValueVO paramVO = new WAParValueVO();
			paramVO.addField("stageid", itemlist.get(0).getId());
			WAParValueList paramListVO = new WAParValueList();
			paramListVO.addItem(paramVO);
			WAParameterExt waParameterExt = WAParameterExt.newWAParameterGroup(
					"promoteobject", paramListVO);
			actionVO.addPar(waParameterExt);
		} else if (action.getType().equals("shutDown")) {
			
		} else if (action.getType().equals("doActive")) {
			
		}
		actionVO.addPar("id", iBOid);
		actionVO.addPar("type", action.getType());
		actionVO.addPar("clientid", "123");
		actionVO.addPar("orgid", Constants.getOrgId(context));
		waRequestVO.addWAActionVO("WA00049", actionVO);
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, waRequestVO);
	}

	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
		// 因为只有一个，这里没有必要用循环
		Map dataMap = new HashMap();
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		// Each action is handled on its own. A success sends an OK message whose map stays empty,
		// while a failure sends a FLAG_PART_ACTION_FAILED message with all flag errors gathered so
		// far. Several actions could therefore send several messages.
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			if (resVO.flag != 0) { // 信道解析错误
				// The generic no-data text is only a fallback; the server's desc replaces it.
				String errorDesc = actionType
						+ context.getString(R.string.noDataReturn);
				try {
					errorDesc = resVO.desc;
				} catch (Exception e) {

				}
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
			} else {
				handler.sendMessage(makeMessage(getOK(), dataMap));
				continue;
			}
			if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
				dataMap.put("flagexception", flagpartExceptionvo);
				handler.sendMessage(makeMessage(
						getFLAG_PART_ACTION_FAILED(), dataMap));
			} else if (partExceptionvo.getMessageList().size() != 0) {
				dataMap.put("exception", partExceptionvo);
				handler.sendMessage(makeMessage(
						getPART_ACTION_FAILED(), dataMap));
			}
		}
	}

	@Override
	public void onRequestFailed(int code) {
		// Transport failures reach the handler as code -10 with no data and the failure code in
		// arg1.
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
