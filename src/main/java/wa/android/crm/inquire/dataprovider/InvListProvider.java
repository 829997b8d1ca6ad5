/*
 * Talks to component WA00043 for material search. One request fetches the text describing the
 * search condition, and another fetches a page of materials for a condition, a start line and a
 * count. onRequested handles both action types in one loop. It posts the description with
 * ACTION_OK_DESC and, separately, the parsed InvListVO with ACTION_OK, or a failure code when no
 * list was parsed. Each public request method sends exactly one action, but the loop handles a
 * response that holds both.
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
import wa.android.crm.inquire.data.InvListVO;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.salesorder.R;

public class InvListProvider extends WAVORequester{
	private final String GETINVLIST = "getInvList";
	private final String GETCONDITIONDESCRIPTION = "getConditionDescription";
	private final String componentId = "WA00043";

	public InvListProvider(BaseActivity context, Handler handler) {
		// Passes 100 as the message id to the base requester when the caller does not give one.
		super(context, handler, 100);
	}
	
	public InvListProvider(BaseActivity context, Handler handler, int msgId) {
		super(context, handler, msgId);
	}

	public void getConditionDescription() {
		WARequestVO waRequestVO = new WARequestVO(this);
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(GETCONDITIONDESCRIPTION);
		waRequestVO.addWAActionVO(componentId, actionVO);
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, waRequestVO);
	}

	/**
	 * condition, startline and count go to the server unchanged as strings. startline and count
	 * set which slice of the result is returned.
	 */
	public void getInvList(String condition, String startline, String count) {
		WARequestVO waRequestVO = new WARequestVO(this);
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(GETINVLIST);
		actionVO.addPar("condition", condition);
		actionVO.addPar("startline", startline);
		actionVO.addPar("count", count);
		waRequestVO.addWAActionVO(componentId, actionVO);
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, waRequestVO);
	}

	/**
	 * Codes given to makeMessage: 0 goes with "invList", 1 with "conditiondesc", 9 with
	 * "exception" and 10 with "flagexception".
	 */
	public final int ACTION_OK = 0;
	public final int ACTION_OK_DESC = 1;
	public final int PART_ACTION_FAILED = 9;
	public final int FLAG_PART_ACTION_FAILED = 10;

	@Override
	public void onRequested(WARequestVO requestvo) {
		List<WAReqActionVO> listAction = requestvo.getReqComponentVO(
				componentId).actionList;
		Map dataMap = new HashMap();
		WAResActionVO resVO = null;
		String actionType = null;
		// partExceptionvo collects actions that succeeded by flag but failed to parse.
		// flagpartExceptionvo collects actions the server flagged as failed.
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		String conditiondesc = null;
		InvListVO invList = null;
		for (WAReqActionVO action : listAction) {
			resVO = action.resActionVO;
			actionType = action.getActiontype();
			// 如果请求正常
			if (resVO.flag == 0) {
				if (GETINVLIST.equals(actionType)) {
					try {
						WAResStructVO structVO = resVO.responseList.get(0);
						Map<String, Map> data = (Map<String, Map>) structVO.returnValue.get(0);
						invList = new InvListVO();
						// The "availabledlist" map is passed to InvListVO.setAttributes, which
						// then reads its "material" list.
						invList.setAttributes(data.get("availabledlist"));
					} catch (Exception e) {
						partExceptionvo.getMessageList().add(actionType + " ");
						e.printStackTrace();
					}
				} else if (GETCONDITIONDESCRIPTION.equals(actionType)) {
					// A missing "searchcondition" or empty response is recorded as a part failure.
					try {
						WAResStructVO structVO = resVO.responseList.get(0);
						Map<String, Map> data = (Map<String, Map>) structVO.returnValue.get(0);
						Map<String, String> datamap = data.get("searchcondition");
						// If "searchcondition" exists but has no "conditiondesc" key,
						// conditiondesc stays null without any exception. In that case no
						// description message is sent and no failure is recorded.
						conditiondesc = datamap.get("conditiondesc");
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

				// The flag list was just appended to, so this first branch is always taken, and
				// each failed action posts FLAG_PART_ACTION_FAILED straight away.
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
		// The description is posted on its own, before the list outcome. A response that carries
		// both actions therefore produces two messages, and because both share dataMap, the
		// ACTION_OK map also holds "conditiondesc".
		if (conditiondesc != null) {
			dataMap.put("conditiondesc", conditiondesc);
			handler.sendMessage(makeMessage(ACTION_OK_DESC, dataMap));
		}
		// The list takes priority over failures, and server-flagged failures take priority over
		// parse failures. If the only action was the description request and it succeeded, only
		// ACTION_OK_DESC is sent.
		if (invList != null) {
			dataMap.put("invList", invList);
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
