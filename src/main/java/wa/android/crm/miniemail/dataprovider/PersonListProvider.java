/*
 * Requests the mini-mail recipient list and the search conditions used to filter it, and reports
 * each result to the caller's Handler. Each request method picks its own listener: getPersonList
 * uses PersonListRequestListener, getCondition uses ConditionRequestListener, and
 * getPersonListAndCondition uses this object's own onRequested. That onRequested repeats the
 * person-list parsing. All three listeners share the outer handler, context and result codes, read
 * only the WA00049 component, and post at most one message per reply.
 */
package wa.android.crm.miniemail.dataprovider;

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
import wa.android.nc631.message.data.PersonListVO;
import wa.android.nc631.message.data.SearchConditionVO;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.yonyoucrm.R;

public class PersonListProvider extends WAVORequester {
	public static final int MSG_CHANNEL_FAILED = -1;
	/**
	 * Handler codes: 0 for a parsed person list, 4 for parse failures and 5 for flagged or missing
	 * responses; the condition listener uses 2 for success.
	 */
	public final int MSG_CHANNEL_OK = 0;
	
	private final int PART_ACTION_FAILED = 4 ;
	private final int FLAG_PART_ACTION_FAILED = 5 ;

	/**
	 * Passes 100 as the third argument to WAVORequester when the caller gives none.
	 */
	public PersonListProvider(BaseActivity content, Handler handler) {
		super(content, handler, 100);
	}

	public PersonListProvider(BaseActivity content, Handler handler, int msgId) {
		super(content, handler, msgId);
	}

	/**
	 * 加载联系人列表
	 */
	public void getPersonList(String url, String startline, String count,
			String condition) {
		// The reply to this request goes to PersonListRequestListener, not to the outer
		// onRequested, and count is passed through as given.
		WARequestVO waARequestVO = new WARequestVO(
				new PersonListRequestListener());
		WAReqActionVO actionVO1 = WAReqActionVO
				.createCommonActionVO("getCRMMiniMailPersonList");
		actionVO1.addPar("startline", startline);
		actionVO1.addPar("count", count);
		actionVO1.addPar("condition", condition);
		waARequestVO.addWAActionVO("WA00049", actionVO1);
		request(url, waARequestVO);
	}

	public void getPersonListAndCondition(String url, String startline,
			String condition) {
		// Adds only the person-list action, with count fixed at 25, and is answered by this
		// class's own onRequested; conditions are fetched separately through getCondition.
		WARequestVO waARequestVO = new WARequestVO(this);

		WAReqActionVO actionVO2 = WAReqActionVO
				.createCommonActionVO("getCRMMiniMailPersonList");
		actionVO2.addPar("startline", startline);
		actionVO2.addPar("count", "25");
		actionVO2.addPar("condition", condition);
		waARequestVO.addWAActionVO("WA00049", actionVO2);

		request(url, waARequestVO);
	}

	/**
	 * As an inner class, this listener posts through the outer provider's handler and uses its
	 * makeMessage and result codes.
	 */
	class PersonListRequestListener implements RequestListener {

		@Override
		public void onRequested(WARequestVO vo) {
			List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
			Map dataMap = new HashMap();
			ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
			ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO() ;
			PersonListVO personList = null;
			for(WAReqActionVO action : listAction) {
				WAResActionVO resVO = action.resActionVO;
				String actionType = action.getActiontype() ;
				// Success needs a response with flag 0. Anything else goes to the flagged list
				// with the server desc, or with the action type plus noDataReturn.
				if(resVO!=null && resVO.flag == 0){
					try {
						WAResStructVO structVO =  resVO.responseList.get(0) ;
						
						if(actionType.equals("getCRMMiniMailPersonList")){
							Map<String, Map> data = (Map) structVO.returnValue.get(0) ;
							personList = new PersonListVO();
							personList.setAttributes(data.get("personlist"),"person");
						}
					}catch (Exception e) {
								// Parse failures here add the dataReadError string resource after
								// the action type, where the mail list providers add only a space.
								partExceptionvo.getMessageList().add(actionType+context.getResources().getString(R.string.dataReadError)) ;
						e.printStackTrace();
					} 
				}else{
					String errorDesc ;
					if(resVO!=null){
						errorDesc = resVO.desc ;
					}else{
						errorDesc = actionType+context.getResources().getString(R.string.noDataReturn);
					}
							
					flagpartExceptionvo.getFlagmessageList().add(errorDesc) ;
				}
			}
			if (personList != null) {
				dataMap.put("personlist", personList);
			}

			// Only the personlist key can be present here, so size 1 means the list was parsed.
			// For example, a flag-0 reply with an empty responseList throws at get(0), the map
			// stays empty, and PART_ACTION_FAILED is posted under key exception.
			if (dataMap.size() == 1) {
				handler.sendMessage(makeMessage(MSG_CHANNEL_OK, dataMap));
			} else if (flagpartExceptionvo.getFlagmessageList().size()!=0)  {
				dataMap.put("flagexception", flagpartExceptionvo) ;
				handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
			} else if (partExceptionvo.getMessageList().size()!=0) {
				dataMap.put("exception", partExceptionvo) ;
				handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
			}
						

		}

		@Override
		public void onRequestFailed(int code) {
			Message msg = makeMessage(-10, null);
			msg.arg1 = code;
			handler.sendMessage(msg);
		}
	}

	public void getCondition(String url) {
		WARequestVO waARequestVO = new WARequestVO(
				new ConditionRequestListener());
		WAReqActionVO actionVO1 = WAReqActionVO
				.createCommonActionVO("getSearchRecipientsCondition");

		waARequestVO.addWAActionVO("WA00049", actionVO1);

		request(url, waARequestVO);
	}

	class ConditionRequestListener implements RequestListener {
		/**
		 * Success code 2 differs from the person list's 0, so a Handler that receives both replies
		 * can tell them apart.
		 */
		private final int MSG_CONDITION_OK = 2;

		@Override
		public void onRequested(WARequestVO vo) {
			List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
			Map dataMap = new HashMap();
			ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
			ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO() ;
			SearchConditionVO channelList = null;
			for(WAReqActionVO action : listAction) {
				WAResActionVO resVO = action.resActionVO;
				String actionType = action.getActiontype() ;
				if(resVO!=null && resVO.flag == 0){
					try {
						WAResStructVO structVO =  resVO.responseList.get(0) ;
						
						// The conditions come from the searchcondition entry of the first return
						// value and are posted under the same key.
						if(actionType.equals("getSearchRecipientsCondition")){
							Map<String, Map> data = (Map) structVO.returnValue.get(0) ;
							channelList = new SearchConditionVO();
							channelList.setAttributes(data.get("searchcondition"));
						}
					}catch (Exception e) {
								partExceptionvo.getMessageList().add(actionType+context.getResources().getString(R.string.dataReadError)) ;
						e.printStackTrace();
					} 
				}else{
					String errorDesc ;
					if(resVO!=null){
						errorDesc = resVO.desc ;
					}else{
						errorDesc = actionType+context.getResources().getString(R.string.noDataReturn);
					}
							
					flagpartExceptionvo.getFlagmessageList().add(errorDesc) ;
				}
			}
			if (channelList != null) {
				dataMap.put("searchcondition", channelList);
			}

			// Same priority as the person list: parsed conditions, then flagged errors, then parse
			// errors, and nothing is posted if all are empty.
			if (dataMap.size() == 1) {
				handler.sendMessage(makeMessage(MSG_CONDITION_OK, dataMap));
			} else if (flagpartExceptionvo.getFlagmessageList().size()!=0)  {
				dataMap.put("flagexception", flagpartExceptionvo) ;
				handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
			} else if (partExceptionvo.getMessageList().size()!=0) {
				dataMap.put("exception", partExceptionvo) ;
				handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
			}
						

		}

		@Override
		public void onRequestFailed(int code) {
			// Failures use -10 here too, so that code alone does not show whether the person list
			// or the condition request failed.
			Message msg = makeMessage(-10, null);
			msg.arg1 = code;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Handles replies to getPersonListAndCondition. Its parsing and dispatch match
	 * PersonListRequestListener, so a change to the person-list format must be made in both
	 * places.
	 */
	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
		Map dataMap = new HashMap();
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO() ;
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO() ;
		PersonListVO personList = null;
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype() ;
			if(resVO!=null && resVO.flag == 0){
				try {
					WAResStructVO structVO =  resVO.responseList.get(0) ;
					
					if(actionType.equals("getCRMMiniMailPersonList")){
						Map<String, Map> data = (Map) structVO.returnValue.get(0) ;
						personList = new PersonListVO();
						personList.setAttributes(data.get("personlist"),"person");
					}
				} catch (Exception e) {
						partExceptionvo.getMessageList().add(actionType+context.getResources().getString(R.string.dataReadError)) ;
					e.printStackTrace();
				}
			}else{
				String errorDesc ;
				if(resVO!=null){
					errorDesc = resVO.desc ;
				}else{
					errorDesc = actionType+context.getResources().getString(R.string.noDataReturn) ;
				}
						
				flagpartExceptionvo.getFlagmessageList().add(errorDesc) ;
			}
		}
		if (personList != null) {
			dataMap.put("personlist", personList);
		}

		// Success posts 0 with personlist; otherwise flagged errors (5) take precedence over parse
		// errors (4).
		if (dataMap.size() == 1) {
			handler.sendMessage(makeMessage(MSG_CHANNEL_OK, dataMap));
		} else if (flagpartExceptionvo.getFlagmessageList().size()!=0)  {
			dataMap.put("flagexception", flagpartExceptionvo) ;
			handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));	
		} else if (partExceptionvo.getMessageList().size()!=0) {
			dataMap.put("exception", partExceptionvo) ;
			handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
		}
		
	}

	@Override
	public void onRequestFailed(int code) {
		// Posts -10 with the failure code in arg1, the same as the inner listeners.
		Message msg = makeMessage(-10, null);
		msg.arg1 = code;
		handler.sendMessage(msg);
	}

}
