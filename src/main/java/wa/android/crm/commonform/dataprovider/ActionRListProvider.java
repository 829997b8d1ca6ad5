/*
 * Requests a page of action-related records from the server and reports the outcome to a Handler.
 * getActionRelatedList builds one request action and sends it. The base requester then calls
 * onRequested with the response, or onRequestFailed with an error code. onRequested parses each
 * action's first return value into an ActionRelatedListVO and sends a single message: OK with the
 * parsed data, or a failure code with the collected error text.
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
import wa.android.crm.commonform.data.ActionRelatedListVO;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.yonyoucrm.R;

public class ActionRListProvider extends wa.android.libs.commonform.dataprovider.WAVORequester {

	/**
	 * Codes passed to makeMessage for the handler; transport failures use -10 instead.
	 */
	public final int OK = 0x0000;
	public static final int MSG_CHANNEL_FAILED = -1;
	public final int PART_ACTION_FAILED = 0x0004;
	public final int FLAG_PART_ACTION_FAILED = 0x0005;

	/**
	 * Uses 100 as the message id held by the base requester.
	 */
	public ActionRListProvider(BaseActivity content, Handler handler) {
		super(content, handler, 100);
	}

	public ActionRListProvider(BaseActivity content, Handler handler, int msgId) {
		super(content, handler, msgId);
	}

	/**
	 * Sends getActionRelatedList under component WA00049, with funinfo as a single-item parameter
	 * group. funInfo must not be null, and its null fields are sent as empty strings. startline is
	 * the first row of the page asked for, from 1.
	 */
	public void getActionRelatedList(String type, String contextid, String relatetype, FunInfoVO funInfo, String startline) {
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("getActionRelatedList");
		actionVO.addPar("type", type);
		actionVO.addPar("contextid", contextid);
		actionVO.addPar("relatetype", relatetype);
		actionVO.addPar("startline", startline);
		WAParValueVO paramVO = new WAParValueVO();
		paramVO.addField("orgid", funInfo.getOrgid() == null ? "" : funInfo.getOrgid());
		paramVO.addField("funcode", funInfo.getFuncode() == null ? "" : funInfo.getFuncode());
		paramVO.addField("bnstype", funInfo.getBnstype() == null ? "" : funInfo.getBnstype());
		paramVO.addField("winid", funInfo.getWinid() == null ? "" : funInfo.getWinid());
		WAParValueList paramListVO = new WAParValueList();
		paramListVO.addItem(paramVO);
		// funinfo is sent as a parameter group whose list holds exactly one item.
		WAParameterExt waParameterExt = WAParameterExt.newWAParameterGroup("funinfo", paramListVO);
		actionVO.addPar(waParameterExt);
		// The URL is the configured server address plus the servlet path. The component id must
		// match the one onRequested reads back.
		request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA,
				"WA00049", actionVO, this);
	}

	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
		Map dataMap = new HashMap();
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		// Keeps only the last successfully parsed result, because each later success overwrites an
		// earlier one.
		ActionRelatedListVO att = null;
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			// Flag 0 means success. Only the first response struct and its first return value are
			// read, so an empty list or a wrong type throws, and the action type is recorded as a
			// parse failure.
			if (resVO != null && resVO.flag == 0) {
				try {
					WAResStructVO structVO = resVO.responseList.get(0);
					Map<String, Map> data = (Map<String, Map>) structVO.returnValue.get(0);
					att = new ActionRelatedListVO();
					Map dataM = data.get("actionrelatedList");
					att.setAttributes(dataM);
				} catch (Exception e) {
					partExceptionvo.getMessageList().add(actionType + " ");
					e.printStackTrace();
					continue;
				}
			} else {
				// On a non-zero flag the server's description is used; with no response at all,
				// the action type is joined with a localized no-data text.
				String errorDesc;
				if (resVO != null) {
					errorDesc = resVO.desc;
				} else {
					errorDesc = actionType + context.getString(R.string.noDataReturn);
				}
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
			}
		}
		if (att != null) {
			dataMap.put("actionrelatedList", att);
		}

		// dataMap has its single entry only when some action parsed, so success outranks errors
		// from other actions. Flag errors are reported ahead of parse errors. An empty action list
		// sends no message.
		if (dataMap.size() == 1) {
			handler.sendMessage(makeMessage(OK, dataMap));
		} else if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
			dataMap.put("flagexception", flagpartExceptionvo);
			handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
		} else if (partExceptionvo.getMessageList().size() != 0) {
			dataMap.put("exception", partExceptionvo);
			handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
		}

	}

	@Override
	public void onRequestFailed(int code) {
		// Transport failure: code -10, the reason in arg1, and no data.
		Message msg = makeMessage(-10, null);
		msg.arg1 = code;
		handler.sendMessage(msg);
	}

}
