/*
 * Builds batched server requests for an event's detail, the available remind types and a list of
 * share candidates, and turns the reply into one handler message. Each get method puts one action
 * per wanted type under the same component key and posts the request to the address from
 * CommonServers. onRequested receives that request back with each action's response attached. It
 * parses each action by its type, stores remind types in remindTypeList (also exposed by the
 * getter) and packs the parsed objects plus any error collections into one map for the handler.
 */
package wa.android.crm.schedule.provider;

import android.os.Handler;

import java.util.ArrayList;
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
import wa.android.crm.schedule.data.EventDetailVO;
import wa.android.crm.schedule.data.ShareToCandidateVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.yonyoucrm.R;

/**
 * Requests event detail, remind types and share candidates.
 */
public class EventDetailDataProvider extends WAVORequester {
	private List<String> remindTypeList;

	public EventDetailDataProvider(BaseActivity context, Handler handler) {
		super(context, handler, 100);
	}

	public EventDetailDataProvider(BaseActivity context, Handler handler, int messageNumber)
	{
		super(context, handler, messageNumber);
	}

	/**
	 * onRequested sends OK when anything parsed. It sends FLAG_PART_ACTION_FAILED when nothing
	 * parsed and the server flagged an action, and PART_ACTION_FAILED when nothing parsed and only
	 * local parsing failed.
	 */
	public static final int MSG_CHANNEL_FAILED = -1;
	public final int OK = 0;
	public final int List_OK = 7;
	public final int PART_ACTION_FAILED = 4;
	public final int FLAG_PART_ACTION_FAILED = 5;

	// 业务逻辑
	private final String actionType1 = "getEventDetailSFA";
	private final String actionType2 = "getRemindType";
	private final String actionType3 = "getShareToCandidateSFA";

	/**
	 * detail
	 * 
	 * @param eventID
	 */
	public void getEventDetail(String eventID) {
		WARequestVO waRequestVO = new WARequestVO(this);
		final WAReqActionVO actionVO = WAReqActionVO
				.createCommonActionVO(actionType1);
		actionVO.addPar("eventid", eventID);
		actionVO.addPar("timezone", "8");

		final WAReqActionVO actionVO1 = WAReqActionVO
				.createCommonActionVO(actionType2);
		// The remind-type action is added before the detail action, but onRequested matches
		// actions by type rather than position, so this order does not affect parsing.
		waRequestVO.addWAActionVO("WA00049", actionVO1);

		waRequestVO.addWAActionVO("WA00049", actionVO);
		this.request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, waRequestVO);

	}

	/**
	 * list
	 * 
	 * @param condition
	 */
	public void getShareToCandidateSFA(String condition) {
		WARequestVO waRequestVO = new WARequestVO(this);

		final WAReqActionVO actionVO3 = WAReqActionVO
				.createCommonActionVO(actionType3);
		actionVO3.addPar("condition", condition);
		actionVO3.addPar("maxnums", "50");
		waRequestVO.addWAActionVO("WA00049", actionVO3);

		this.request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, waRequestVO);
	}

	/**
	 * candidate & detail
	 * 
	 * @param eventID
	 * @param condition
	 */
	public void getShareListAndEventDetail(String eventID, String condition) {
		// Asks for candidates, remind types and detail in one round trip, so a single handler
		// message can carry all three.
		WARequestVO waRequestVO = new WARequestVO(this);

		final WAReqActionVO actionVO3 = WAReqActionVO
				.createCommonActionVO(actionType3);
		actionVO3.addPar("condition", condition);
		actionVO3.addPar("maxnums", "50");

		waRequestVO.addWAActionVO("WA00049", actionVO3);

		final WAReqActionVO actionVO = WAReqActionVO
				.createCommonActionVO(actionType1);
		actionVO.addPar("eventid", eventID);
		actionVO.addPar("timezone", "8");

		final WAReqActionVO actionVO1 = WAReqActionVO
				.createCommonActionVO(actionType2);
		waRequestVO.addWAActionVO("WA00049", actionVO1);
		waRequestVO.addWAActionVO("WA00049", actionVO);
		this.request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, waRequestVO);
	}
	
	/**
	 * Fetches candidates and remind types without event detail, so the reply map never gets a
	 * dayEventList entry.
	 */
	public void getShareList(String condition){
		WARequestVO waRequestVO = new WARequestVO(this);

		final WAReqActionVO actionVO3 = WAReqActionVO
				.createCommonActionVO(actionType3);
		actionVO3.addPar("condition", condition);
		actionVO3.addPar("maxnums", "50"); //分享人数最大条数
		waRequestVO.addWAActionVO("WA00049", actionVO3);

		final WAReqActionVO actionVO = WAReqActionVO
				.createCommonActionVO(actionType2);
		waRequestVO.addWAActionVO("WA00049", actionVO);
		this.request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, waRequestVO);
	}

	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
		Map dataMap = new HashMap();

		String errorDesc;
		WAResStructVO structVO;
		WAResActionVO resVO;
		String actionType;
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		// Reset on every reply so remind types from an earlier reply never carry over.
		remindTypeList = new ArrayList<String>();
		EventDetailVO eventDetailVO = null;
		ShareToCandidateVO shareToCandidateVO = null;
		for (WAReqActionVO action : listAction) {
			resVO = action.resActionVO;
			actionType = action.getActiontype();
			// A missing resVO falls through to the else branch, which records a no-data error.
			if (resVO != null && resVO.flag == 0) {
				if (actionType1.equals(actionType)) {
					try {
						// Only the first response struct and its first return value are read. A
						// missing entry or a wrong type throws into the catch, which records the
						// action type as a parse error and lets the loop continue.
						structVO = resVO.responseList.get(0);
						Map<String, Map> data = (Map<String, Map>) structVO.returnValue
								.get(0);
						eventDetailVO = new EventDetailVO();
						eventDetailVO.setAttributes(data.get("eventdetail"));
					} catch (Exception e) {
						partExceptionvo.getMessageList().add(
								actionType + " ");
						e.printStackTrace();
					}
				}
				else if (actionType3.equals(actionType)) {
					try {
						structVO = resVO.responseList.get(0);
						Map<String, Map> data = (Map<String, Map>) structVO.returnValue
								.get(0);
						 shareToCandidateVO = new ShareToCandidateVO();
						 shareToCandidateVO.setAttributes(data
								.get("sharetocandidate"));
					} catch (Exception e) {
						partExceptionvo.getMessageList().add(
								actionType + " ");
						e.printStackTrace();
					}
				}

				else if (actionType2.equals(actionType)) {
					try {
						structVO = resVO.responseList.get(0);
						Map<String, Map> data = (Map<String, Map>) structVO.returnValue
								.get(0);
						// A missing "remindType" entry throws into the catch, while a missing
						// "remindtype" key leaves remindTypeList null, which the check after the
						// loop skips.
						remindTypeList = new ArrayList<String>();
						remindTypeList = (ArrayList<String>) data.get(
								"remindType").get("remindtype");
					} catch (Exception e) {
						partExceptionvo.getMessageList().add(
								actionType + " ");
						e.printStackTrace();
					}
				}

			} else {
				if (resVO != null) {
					errorDesc = resVO.desc;
				} else {
					// With no response at all, the error text is the action type followed by the
					// app's no-data string.
					errorDesc = actionType
							+ context
									.getResources()
									.getString(
											R.string.noDataReturn);
				}
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
			}
		}

		// An empty remind list is left out, so a reply holding only empty remind types counts as
		// no data.
		if (remindTypeList != null && remindTypeList.size() > 0) {
			dataMap.put("remindTypeList", remindTypeList);
		}
		if (eventDetailVO != null) {
			dataMap.put("dayEventList", eventDetailVO);
		}
		if(shareToCandidateVO != null){
			dataMap.put("sharetoList", shareToCandidateVO);
		}
		// Example: the detail action is flagged by the server while candidates and remind types
		// parse. The map then holds sharetoList, remindTypeList and flagexception and goes out as
		// OK. At most one exception entry is added, and server flags win over parse errors.
		if (dataMap.size() > 0) {
			if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
				dataMap.put("flagexception", flagpartExceptionvo);

			} else if (partExceptionvo.getMessageList().size() != 0) {
				dataMap.put("exception", partExceptionvo);

			}
			
			// Either way the code is OK; a caller learns whether detail arrived by checking for
			// the dayEventList key.
			if (dataMap.get("dayEventList") == null) {
				this.handler.sendMessage(makeMessage(OK, dataMap));
			} else {
				this.handler.sendMessage(makeMessage(OK, dataMap));
			}
		} else {
			// With no parsed data and no recorded error of either kind, no message is sent to the
			// handler.
			if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
				dataMap.put("flagexception", flagpartExceptionvo);
				this.handler
						.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
			} else if (partExceptionvo.getMessageList().size() != 0) {
				dataMap.put("exception", partExceptionvo);
				this.handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
			}
		}
	}

	public List<String> getRemindTypeList() {
		return remindTypeList;
	}

	public void setRemindTypeList(List<String> remindTypeList) {
		this.remindTypeList = remindTypeList;
	}
}
