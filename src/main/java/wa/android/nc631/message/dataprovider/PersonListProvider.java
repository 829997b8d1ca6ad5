package wa.android.nc631.message.dataprovider;

import wa.android.libs.commonform.data.ExceptionEncapsulationVO;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.RequestListener;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.network.WAResStructVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.libs.contacts.R;
import wa.android.nc631.message.data.PersonListVO;
import wa.android.nc631.message.data.SearchConditionVO;
import wa.android.v63task.data.Constants;

/**
 * Loads person or user lists and search conditions. type, mainkey and key are kept as fields so
 * that the listeners can parse the response with the same keys that were used to build the
 * request.
 */
public class PersonListProvider extends WAVORequester {
	public static final int MSG_CHANNEL_FAILED = -1;
	public final int MSG_CHANNEL_OK = 0;
	private final int PART_ACTION_FAILED = 4;
	private final int FLAG_PART_ACTION_FAILED = 5;
	public String type;
	public String mainkey;
	public String key;

	public PersonListProvider(BaseActivity content, Handler handler) {
		super(content, handler, 100);
	}

	public PersonListProvider(BaseActivity content, Handler handler, int msgId) {
		super(content, handler, msgId);
	}

	/**
	 * Results go to PersonListRequestListener, not this class. Calling again before a response
	 * arrives overwrites type, mainkey and key, and the earlier response is then parsed with the
	 * newer keys.
	 */
	public void getPersonList(String url, String startline, String condition, String type) {
		WARequestVO waARequestVO = new WARequestVO(new PersonListRequestListener());
		WAReqActionVO actionVO1 = WAReqActionVO.createCommonActionVO(type);
		this.type = type;
		// "getYYPersonList" reads "personlist"/"person"; every other type reads "userlist"/"user"
		// and is sent with the org id.
		if(type.equals("getYYPersonList")){
			mainkey = "personlist";
			key = "person";
		}else{
			mainkey = "userlist";
			key = "user";
			actionVO1.addPar("orgid", Constants.getOrgId(context));
			if(type.equals("getActionUserList")){
				actionVO1.addPar("depid", "dep");
				actionVO1.addPar("type", "2");
			}
		}
		actionVO1.addPar("startline", startline);
		actionVO1.addPar("count", "25");
		actionVO1.addPar("condition", condition);
		waARequestVO.addWAActionVO("WA00049", actionVO1);
		request(url, waARequestVO);
	}

	/**
	 * Handled by this class's onRequested, which needs both results to report success. It sets
	 * type and the keys of "getYYPersonList" itself, so a fresh provider recognises the person list.
	 */
	public void getPersonListAndCondition(String url, String startline, String condition) {
		WARequestVO waARequestVO = new WARequestVO(this);
		type = "getYYPersonList";
		mainkey = "personlist";
		key = "person";
		WAReqActionVO actionVO1 = WAReqActionVO.createCommonActionVO("getYYSearchRecipientsCondition");
		WAReqActionVO actionVO2 = WAReqActionVO.createCommonActionVO("getYYPersonList");
		actionVO2.addPar("startline", startline);
		actionVO2.addPar("count", "25");
		actionVO2.addPar("condition", condition);
		waARequestVO.addWAActionVO("WA00049", actionVO2);
		waARequestVO.addWAActionVO("WA00049", actionVO1);
		request(url, waARequestVO);
	}
	
	/**
	 * Handled by ConditionRequestListener, which reports success as MSG_CONDITION_OK.
	 */
	public void getCondition(String url) {
		WARequestVO waARequestVO = new WARequestVO(new ConditionRequestListener());
		WAReqActionVO actionVO1 = WAReqActionVO.createCommonActionVO("getYYSearchRecipientsCondition");
		waARequestVO.addWAActionVO("WA00049", actionVO1);
		request(url, waARequestVO);
	}

	@Override
	public void onRequested(WARequestVO iaRequestVO) {
		List<WAReqActionVO> listAction = iaRequestVO.getReqComponentVO("WA00049").actionList;
		Map dataMap = new HashMap();
		
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		PersonListVO personList = null;
		SearchConditionVO channelList = null;
		WAResActionVO resVO ;
		String actionType;
		String errorDesc;
		for (WAReqActionVO action : listAction) {
			
			resVO = action.resActionVO;
			actionType = action.getActiontype();
			if (resVO != null && resVO.flag == 0) {
				try {
					WAResStructVO structVO = resVO.responseList.get(0);
					// Matches the type field rather than a fixed name, so it depends on the last
					// value set by getPersonList or getPersonListAndCondition.
					if (actionType.equals(type)) {
						@SuppressWarnings("unchecked")
						Map<String, Map> data = (Map<String, Map>) structVO.returnValue.get(0);
						personList = new PersonListVO();
						personList.setAttributes(data.get(mainkey),key);
					} else if (actionType.equals("getYYSearchRecipientsCondition")) {
						@SuppressWarnings("unchecked")
						Map<String, Map> data = (Map<String, Map>) structVO.returnValue.get(0);
						channelList = new SearchConditionVO();
						channelList.setAttributes(data.get("searchcondition"));
					}

				} catch (Exception e) {

					partExceptionvo.getMessageList().add(actionType + context.getResources().getString(R.string.dataReadError));
					e.printStackTrace();
				}

			} else {
				if (resVO != null) {
					errorDesc = resVO.desc;
				} else {
					errorDesc = actionType + context.getResources().getString(R.string.noDataReturn);
				}
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
			}
		}
		if (personList != null) {
			dataMap.put("personlist", personList);
		}
		if (channelList != null) {
			dataMap.put("searchcondition", channelList);
		}
		// Success needs both the person list and the conditions. If only one arrived and nothing
		// failed, no message is sent at all.
		if (dataMap.size() == 2) {
			handler.sendMessage(makeMessage(MSG_CHANNEL_OK, dataMap));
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

		Message msg = makeMessage(-10, null);
		msg.arg1 = code;
		handler.sendMessage(msg);
	}

	/**
	 * Listener for getCondition; reports the conditions under message code 2.
	 */
	class ConditionRequestListener implements RequestListener {
		private final int MSG_CONDITION_OK = 2;

		@Override
		public void onRequestFailed(int code) {
			Message msg = makeMessage(-10, null);
			msg.arg1 = code;
			handler.sendMessage(msg);
		}

		@Override
		public void onRequested(WARequestVO iaRequestVO) {
			List<WAReqActionVO> listAction = iaRequestVO.getReqComponentVO("WA00049").actionList;
			Map dataMap = new HashMap();

			ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
			ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
			SearchConditionVO channelList = null;
			WAResActionVO resVO ;
			String actionType;
			String errorDesc;
			for (WAReqActionVO action : listAction) {
			
				resVO = action.resActionVO;
				actionType = action.getActiontype();
				if (resVO != null && resVO.flag == 0) {
					try {
						WAResStructVO structVO = resVO.responseList.get(0);
						if (actionType.equals("getYYSearchRecipientsCondition")) {
							@SuppressWarnings("unchecked")
							Map<String, Map> data = (Map<String, Map>) structVO.returnValue.get(0);
							channelList = new SearchConditionVO();
							channelList.setAttributes(data.get("searchcondition"));
						}

					} catch (Exception e) {

						partExceptionvo.getMessageList().add(actionType + context.getResources().getString(R.string.dataerror));
						e.printStackTrace();
					}

				} else {
					if (resVO != null) {
						errorDesc = resVO.desc;
					} else {
						errorDesc = actionType + context.getResources().getString(R.string.noDataReturn);
					}
					flagpartExceptionvo.getFlagmessageList().add(errorDesc);
				}
			}
			if (channelList != null) {
				dataMap.put("searchcondition", channelList);
			}

			// The size is 1 only when the conditions were parsed, so any other result falls
			// through to the failure checks.
			if (dataMap.size() == 1) {
				handler.sendMessage(makeMessage(MSG_CONDITION_OK, dataMap));
			} else if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
				dataMap.put("flagexception", flagpartExceptionvo);
				handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
			} else if (partExceptionvo.getMessageList().size() != 0) {
				dataMap.put("exception", partExceptionvo);
				handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
			}

		}

	}

	/**
	 * Listener for getPersonList; it parses with the outer type, mainkey and key.
	 */
	class PersonListRequestListener implements RequestListener {

		@Override
		public void onRequestFailed(int code) {
			Message msg = makeMessage(-10, null);
			msg.arg1 = code;
			handler.sendMessage(msg);
		}

		@Override
		public void onRequested(WARequestVO iaRequestVO) {
			List<WAReqActionVO> listAction = iaRequestVO.getReqComponentVO("WA00049").actionList;
			Map dataMap = new HashMap();
			ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
			ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
			PersonListVO personList = null;
			WAResActionVO resVO ;
			String actionType;
			String errorDesc;
			for (WAReqActionVO action : listAction) {

				resVO = action.resActionVO;
				actionType = action.getActiontype();
				if (resVO != null && resVO.flag == 0) {
					try {
						WAResStructVO structVO = resVO.responseList.get(0);
						if (actionType.equals(type)) {
							@SuppressWarnings("unchecked")
							Map<String, Map> data = (Map<String, Map>) structVO.returnValue.get(0);
							personList = new PersonListVO();
							personList.setAttributes(data.get(mainkey),key);
						}

					} catch (Exception e) {

						partExceptionvo.getMessageList().add(actionType + context.getResources().getString(R.string.dataerror));
						e.printStackTrace();
					}

				} else {
					if (resVO != null) {
						errorDesc = resVO.desc;
					} else {
						errorDesc = actionType + context.getResources().getString(R.string.noDataReturn);
					}
					flagpartExceptionvo.getFlagmessageList().add(errorDesc);
				}
			}
			if (personList != null) {
				dataMap.put("personlist", personList);
			}

			// One entry means the list was parsed. A successful response for an action other than
			// type produces no message.
			if (dataMap.size() == 1) {
				handler.sendMessage(makeMessage(MSG_CHANNEL_OK, dataMap));
			} else if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
				dataMap.put("flagexception", flagpartExceptionvo);
				handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
			} else if (partExceptionvo.getMessageList().size() != 0) {
				dataMap.put("exception", partExceptionvo);
				handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
			}

		}

	}
}
