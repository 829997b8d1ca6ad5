/*
 * Fetches the comment list for one record from the WA server and reports the outcome to a Handler.
 * getCommentList packs the record id and the caller's function info into a single "getCommentList"
 * action under component WA00049, then sends it with this provider as the callback. The result
 * comes back through onRequested, or through onRequestFailed with an error code. onRequested turns
 * a successful response into a CommenListVO and posts at most one message: success, server-flagged
 * failure or parse failure.
 */
package wa.android.crm.object.dataprovider;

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
import wa.android.crm.object.data.CommenListVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.yonyoucrm.R;

public class CommentListProvider extends WAVORequester {
	public final static int MSG_CHANNEL_FAILED = -1;
	/**
	 * Success what-code; it differs from the OK value of some sibling providers, so a Handler must
	 * compare against this class's value.
	 */
	public final int OK = 0x0101;
	public final int PART_ACTION_FAILED = 4;
	public final int FLAG_PART_ACTION_FAILED = 5;

	public CommentListProvider(BaseActivity content, Handler handler){
		// Defaults the message id passed to WAVORequester to 100.
		super(content, handler, 100);
	}

	public CommentListProvider(BaseActivity content, Handler handler, int msgid) {
		super(content, handler, msgid);
	}

	public void getCommentList(String id, FunInfoVO funInfo){
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("getCommentList");
		actionVO.addPar("id", id);

		WAParValueVO paramVO = new WAParValueVO();
		// Function-info fields are sent exactly as the getters return them, with no null
		// substitution, and subbnstype is always sent empty.
		paramVO.addField("orgid", funInfo.getOrgid());
		paramVO.addField("funcode", funInfo.getFuncode());
		paramVO.addField("bnstype", funInfo.getBnstype());
		paramVO.addField("winid", funInfo.getWinid());
		paramVO.addField("subbnstype", "");
		WAParValueList paramListVO = new WAParValueList();
		paramListVO.addItem(paramVO);
		WAParameterExt waParameterExt = WAParameterExt.newWAParameterGroup("funinfo", paramListVO);
		actionVO.addPar(waParameterExt);

		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, "WA00049", actionVO, this);
	}

	@Override
	public void onRequested(WARequestVO vo) {
		// Only actions of component WA00049 are read, the component getCommentList sends.
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;

		Map dataMap = new HashMap();
		// Each successfully parsed action overwrites this, so if several succeed the last one
		// wins.
		CommenListVO personList = null;
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		for (WAReqActionVO action : listAction) {

			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();

			// A flag of 0 marks success; a nonzero flag or a missing response is recorded as a
			// server-flagged error.
			if (resVO != null && resVO.flag == 0) {
				try {
					WAResStructVO structVO = resVO.responseList
							.get(0);
					// The list is expected under "commenlist" in the first map of the first
					// response struct; an empty list or another shape throws and is recorded as a
					// parse failure for this action.
					Map<String, Map> data = (Map<String, Map>) structVO.returnValue
							.get(0);
					personList = new CommenListVO();
					personList.setAttributes(data.get("commenlist"));
				} catch (Exception e) {
					partExceptionvo.getMessageList().add(actionType+" ");
					e.printStackTrace();
				}
			} else {
				String errorDesc;
				if (resVO!=null) {
					errorDesc=resVO.desc;
				}else{
					// With no response there is no server description, so the action type followed
					// by the localized no-data text is used.
					errorDesc=actionType+context.getString(R.string.noDataReturn);
				}
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
			}
		}
		if (personList!=null) {
			dataMap.put("commenlist", personList);
		}
		// At this point dataMap holds at most the comment list, so size 1 means success, which
		// outranks any recorded errors. Server-flagged errors outrank parse errors. If nothing
		// succeeded and nothing failed, for example with an empty action list, no message is sent.
		if (dataMap.size()==1) {
			handler.sendMessage(makeMessage(OK, dataMap));
		}else if (flagpartExceptionvo.getFlagmessageList().size()!=0) {
			dataMap.put("flagexception", flagpartExceptionvo);
			handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
		}else if (partExceptionvo.getMessageList().size()!=0) {
			dataMap.put("exception", partExceptionvo);
			handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
		}
	}
	
	@Override
	public void onRequestFailed(int code) {
		// Posts -10 with the failure code in arg1 and no payload.
		Message msg = makeMessage(-10, null);
		msg.arg1 = code;
		handler.sendMessage(msg);
	}
}
