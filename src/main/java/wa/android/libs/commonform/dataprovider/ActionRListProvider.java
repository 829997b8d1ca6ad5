/*
 * Requests an action-related list from the server and reports the outcome to a Handler.
 * getActionRelatedList builds one action with paging and function-info parameters and sends it
 * under compomentId. onRequested then parses each returned action into an ActionRelatedListVO and
 * sends a message built by makeMessage from the data map, with what set to OK,
 * FLAG_PART_ACTION_FAILED or PART_ACTION_FAILED. onRequestFailed instead sends -10, with the
 * result code in arg1. The component id used for the request must be the one onRequested looks its
 * actions up by.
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
import wa.android.libs.commonform.data.ActionRelatedListVO;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.data.FunInfoVO;

public class ActionRListProvider extends WAVORequester {

	public ActionRListProvider(BaseActivity content, Handler handler,
			int msgWhat) {
		super(content, handler, msgWhat);
	}

	/**
	 * Passes 100 as msgWhat to the superclass and stores the component id that keys both the
	 * outgoing request and the lookup of its response.
	 */
	public ActionRListProvider(BaseActivity content, String mCompomentId,
			Handler handler) {
		super(content, handler, 100);
		this.compomentId = mCompomentId;
	}

	/**
	 * funInfo must not be null. Its null fields are sent as empty strings, so a null winid goes
	 * out as "". The function info is wrapped as a single-record group named "funinfo".
	 */
	public void getActionRelatedList(String type, String contextid,
			String relatetype, FunInfoVO funInfo, String actionType, String startline) {
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(actionType);
		actionVO.addPar("type", type);
		actionVO.addPar("contextid", contextid);
		actionVO.addPar("relatetype", relatetype);
		// startline is the first row of the page asked for, from 1.
		actionVO.addPar("startline", startline);

		// funinfo
		WAParValueVO paramVO = new WAParValueVO();
		paramVO.addField("orgid", funInfo.getOrgid() == null ? ""
				: funInfo.getOrgid());
		paramVO.addField("funcode", funInfo.getFuncode() == null ? ""
				: funInfo.getFuncode());
		paramVO.addField("bnstype", funInfo.getBnstype() == null ? ""
				: funInfo.getBnstype());
		paramVO.addField("winid", funInfo.getWinid() == null ? "" : funInfo
				.getWinid());
		WAParValueList paramListVO = new WAParValueList();
		paramListVO.addItem(paramVO);
		WAParameterExt waParameterExt = WAParameterExt.newWAParameterGroup(
				"funinfo", paramListVO);
		actionVO.addPar(waParameterExt);
		this.request(
				CommonServers.getServerAddress(context)
						+ CommonServers.SERVER_SERVLET_WA, this.compomentId,
				actionVO, this);
	}

	@Override
	public void onRequested(WARequestVO vo) {

		@SuppressWarnings("unchecked")
		List<WAReqActionVO> listAction = vo.getReqComponentVO(this.compomentId).actionList;
		Map dataMap = new HashMap<String, Object>();
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		// att keeps the list from the last action that parsed, and earlier ones are overwritten.
		ActionRelatedListVO att = null;
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			@SuppressWarnings("static-access")
			String actionType = action.getActiontype();
			// A null resVO falls through to the else branch, which reports the fallback
			// message.
			if (resVO != null && resVO.flag == 0) {
				try {
					/** actionRelatedList **/
					WAResStructVO structVO = resVO.responseList.get(0);
					@SuppressWarnings("unchecked")
					Map<String, Map> data = (Map<String, Map>) structVO.returnValue
							.get(0);
					att = new ActionRelatedListVO();
					@SuppressWarnings("rawtypes")
					Map dataM = data.get("actionrelatedList");
					att.setAttributes(dataM);
				} catch (Exception e) {
					// this action part failed
					partExceptionvo.getMessageList().add(actionType + " ");
					e.printStackTrace();
					continue;
				}
			} else {
				String errorDesc;
				if (resVO != null)
					errorDesc = resVO.desc;
				else
					errorDesc = actionType
							+ context.getString(R.string.noDataReturn);
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
			}
		}

		if (att != null)
			dataMap.put("actionrelatedList", att);
		// dataMap holds at most the parsed list here. So any parsed action yields OK, and the
		// failures collected above are not attached. Only when nothing parsed are flag failures
		// reported ahead of parse failures.
		if (dataMap.size() == 1) {// 没有部分异常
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
	public void onRequestFailed(int resultCode) {
		Message msg = makeMessage(-10, null);
		msg.arg1 = resultCode;
		handler.sendMessage(msg);
	}

	public final static int MSG_CHANNEL_FAILED = -1;
	public final int OK = 0;
	public final int PART_ACTION_FAILED = 4;
	public final int FLAG_PART_ACTION_FAILED = 5;

}
