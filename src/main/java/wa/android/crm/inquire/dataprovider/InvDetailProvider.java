/*
 * Requests stock counts for one material and date as a getInvCnt action of component WA00043.
 * onRequested is the callback for the finished request. It reads each action's result, builds an
 * InvCntListVO from the "availableinfo" block when the server reports success, and posts the
 * outcome to the handler. Failures are gathered into two exception objects, and everything posted
 * shares one data map.
 */
package wa.android.crm.inquire.dataprovider;

import android.os.Handler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.network.WAResStructVO;
import wa.android.constants.CommonServers;
import wa.android.crm.inquire.data.InvCntListVO;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.salesorder.R;

public class InvDetailProvider extends WAVORequester {
	private final String GETINVCNT = "getInvCnt";
	private final String componentId = "WA00043";

	public InvDetailProvider(BaseActivity context, Handler handler) {
		// Passes 100 as the message id to the base requester when the caller does not give one.
		super(context, handler, 100);
	}

	public InvDetailProvider(BaseActivity context, Handler handler, int msgId) {
		super(context, handler, msgId);
	}

	/**
	 * invid and qrydate go to the server unchanged as string parameters, and the URL is the
	 * configured server address plus the servlet path.
	 */
	public void getInvCnt(String invid, String qrydate) {
		WARequestVO waRequestVO = new WARequestVO(this);
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(GETINVCNT);
		actionVO.addPar("invid", invid);
		actionVO.addPar("qrydate", qrydate);
		waRequestVO.addWAActionVO(componentId, actionVO);
		request(
				CommonServers.getServerAddress(context)
						+ CommonServers.SERVER_SERVLET_WA, waRequestVO);
	}

	/**
	 * Codes given to makeMessage: 0 goes with "invCntList", 9 with "exception" and 10 with
	 * "flagexception".
	 */
	public final int ACTION_OK = 0;
	public final int PART_ACTION_FAILED = 9;
	public final int FLAG_PART_ACTION_FAILED = 10;

	@Override
	public void onRequested(WARequestVO requestvo) {
		List<WAReqActionVO> listAction = requestvo.getReqComponentVO(
				componentId).actionList;
		Map dataMap = new HashMap();
		WAResActionVO resVO = null;
		String actionType = null;
		// partExceptionvo collects actions the server marked successful but whose payload could
		// not be parsed. flagpartExceptionvo collects actions the server marked failed.
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		InvCntListVO invCntList = null;
		for (WAReqActionVO action : listAction) {
			resVO = action.resActionVO;
			actionType = action.getActiontype();
			// 如果请求正常
			if (resVO.flag == 0) {
				if (GETINVCNT.equals(actionType)) {
					try {
						// The payload path is the first response struct, then its first return
						// value, then that value's "availableinfo" map. A missing element or a
						// wrong type throws, and the action type is then recorded as a part
						// failure.
						WAResStructVO structVO = resVO.responseList.get(0);
						Map<String, Map> data = (Map<String, Map>) structVO.returnValue
								.get(0);
						invCntList = new InvCntListVO();
						Map map = data.get("availableinfo");
						invCntList.setAttributes(map);
					} catch (Exception e) {
						partExceptionvo.getMessageList().add(actionType + " ");
						e.printStackTrace();
					}
				}
			} else {
				String errorDesc = actionType
						+ context.getString(R.string.noDataReturn);
				try {
					errorDesc = resVO.desc;
				} catch (Exception e) {

				}
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);

				// The flag list was just appended to, so this first branch is always taken here.
				// Each failed action therefore posts FLAG_PART_ACTION_FAILED at once, before the
				// summary after the loop.
				if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
					dataMap.put("flagexception", flagpartExceptionvo);
					handler.sendMessage(makeMessage(
							FLAG_PART_ACTION_FAILED, dataMap));
				} else if (partExceptionvo.getMessageList().size() != 0) {
					dataMap.put("exception", partExceptionvo);
					handler.sendMessage(makeMessage(PART_ACTION_FAILED,
							dataMap));
				}
			}
		}
		// Parsed data takes priority over failures, and server-flagged failures take priority over
		// parse failures. If nothing was parsed and nothing failed, for example with an empty
		// action list, no message is sent. Since the map is shared, an ACTION_OK message may also
		// carry "flagexception".
		if (invCntList != null) {
			dataMap.put("invCntList", invCntList);
			handler.sendMessage(makeMessage(ACTION_OK, dataMap));
		} else if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
			dataMap.put("flagexception", flagpartExceptionvo);
			handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED,
					dataMap));
		} else if (partExceptionvo.getMessageList().size() != 0) {
			dataMap.put("exception", partExceptionvo);
			handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
		}
	}
}
