package wa.android.nc631.message.dataprovider;

import wa.android.libs.commonform.data.ExceptionEncapsulationVO;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.network.WAResStructVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.libs.contacts.R;
import wa.android.nc631.message.data.MessageListVO;
import wa.android.nc631.message.data.MessageNumberVO;
import wa.android.nc631.message.data.MessageVO;

/**
 * Requests message lists and unread counts, and turns each response into one or more handler
 * messages.
 */
public class MessageListVOProvider extends WAVORequester {
	private final int MSG_CHANNEL_OK = 0;
	private final int MSG_DELETE = 6;
	private final int PART_ACTION_FAILED = 4;
	private final int FLAG_PART_ACTION_FAILED = 5;

	public MessageListVOProvider(BaseActivity content, Handler handler) {
		super(content, handler, 100);
	}

	public MessageListVOProvider(BaseActivity content, Handler handler, int msgId) {
		super(content, handler, msgId);
	}

	public void requestNotify(String url, String startline, String status) {
		WARequestVO waARequestVO = new WARequestVO(this);
		List<String> list = new ArrayList<String>();
		WAReqActionVO actionVO1 = WAReqActionVO.createCommonActionVO("getYYUnreadMessageNum");
		list.add("1");
		list.add("2");
		list.add("3");
		actionVO1.addPar("typeid", list);
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("getYYReceiveMessageList");
		actionVO.addPar("startline", startline);
		actionVO.addPar("count", "25");
		actionVO.addPar("mstypeid", status);
		waARequestVO.addWAActionVO("WA00049", actionVO);
		waARequestVO.addWAActionVO("WA00049", actionVO1);
		request(url, waARequestVO);
	}

	public void requestSend(String url, String startline) {
		WARequestVO waARequestVO = new WARequestVO(this);
		List<String> list = new ArrayList<String>();
		WAReqActionVO actionVO1 = WAReqActionVO.createCommonActionVO("getYYUnreadMessageNum");
		list.add("1");
		list.add("2");
		list.add("3");
		actionVO1.addPar("typeid", list);
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("getYYSendMessageList");
		actionVO.addPar("startline", startline);
		actionVO.addPar("count", "25");
		waARequestVO.addWAActionVO("WA00049", actionVO);
		waARequestVO.addWAActionVO("WA00049", actionVO1);
		request(url, waARequestVO);
	}

	@Override
	public void onRequested(WARequestVO iaRequestVO) {
		// Only the actions under component "WA00049" are read, matching the component every
		// request here is built with.
		List<WAReqActionVO> listAction = iaRequestVO.getReqComponentVO("WA00049").actionList;
		Map dataMap = new HashMap();
		Map dataAction = new HashMap();

		MessageNumberVO messageNumber = null;
		MessageListVO channelList = null;
		// i is never changed from 0, so the channelListNC branch below is never taken.
		int i = 0;
		MessageListVO channelListNC = null;
		MessageListVO channelListSend = null;
		WAResActionVO resVO;
		String actionType;
		String errorDesc;
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();

		for (WAReqActionVO action : listAction) {

			resVO = action.resActionVO;
			actionType = action.getActiontype();
			// A null response or a nonzero flag is a server-side failure; only flag 0 is parsed.
			if (resVO != null && resVO.flag == 0) {
				try {
					WAResStructVO structVO = resVO.responseList.get(0);

					// The order of the action checks does not matter, since each request carries
					// at most one list action.
					if (action.getActiontype().equals("getYYUnreadMessageNum")) {
						@SuppressWarnings("unchecked")
						Map<String, Map> data = (Map<String, Map>) structVO.returnValue.get(0);
						messageNumber = new MessageNumberVO();
						messageNumber.setAttributes(data.get("messagenum"));
					} else if (action.getActiontype().equals("getYYReceiveMessageList")) {
						@SuppressWarnings("unchecked")
						Map<String, Map> data = (Map<String, Map>) structVO.returnValue.get(0);
						MessageListVO messageList = new MessageListVO();
						channelList = messageList.setAttributes(data.get("messagelist"));
					}else if (action.getActiontype().equals("getYYSendMessageList")) {
						@SuppressWarnings("unchecked")
						Map<String, Map> data = (Map<String, Map>) structVO.returnValue.get(0);
						MessageListVO messageList = new MessageListVO();
						channelListSend = messageList.setAttributes(data.get("messagelist"));
					}else if(action.getActiontype().equals("delMsg")){
						// Success of delMsg is only recorded here and sent as MSG_DELETE when no
						// list or count came back.
						dataAction.put("delete", "true");
					}

				} catch (Exception e) {

					// Parse failures record only the action name, unlike server failures, which
					// record the server's description.
					partExceptionvo.getMessageList().add(actionType + " ");
					e.printStackTrace();
				}
			} else {
				if (resVO != null) {
					errorDesc = resVO.desc;
				} else {
					errorDesc = actionType + context.getResources().getString(R.string.noDataReturn);
				}
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
				
				if(action.getActiontype().equals("delMsg")){
					dataAction.put("failed", errorDesc);
				}
			}
		}
		
		// A receive list takes priority over a send list; the two are never requested together by
		// this class.
		if (channelList != null) {
			dataMap.put("messageList", channelList);
		}else if(i!=0){
			dataMap.put("messageList", channelListNC);
		}else if(channelListSend!=null){
			dataMap.put("messageList", channelListSend);
		}

		if (messageNumber != null) {
			dataMap.put("listMessageNumberVO", messageNumber);
		}

		// List or count data wins over delete results, so a combined response would report only
		// MSG_CHANNEL_OK.
		if (dataMap.size() != 0) {
			handler.sendMessage(makeMessage(MSG_CHANNEL_OK, dataMap));
		}else if(dataAction.size()!=0){
			handler.sendMessage(makeMessage(MSG_DELETE, dataAction));
		}

		// These failure messages are sent in addition to any MSG_CHANNEL_OK above, and carry the
		// same map with the data already in it. Server failures take precedence over parse
		// failures.
		if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
			dataMap.put("flagexception", flagpartExceptionvo);
			handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
		} else if (partExceptionvo.getMessageList().size() != 0) {
			dataMap.put("exception", partExceptionvo);
			handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
		}

	}

	@Override
	public void onRequestFailed(int code) {

		// -10 marks a transport failure; arg1 carries the code from the requester.
		Message msg = makeMessage(-10, null);
		msg.arg1 = code;
		handler.sendMessage(msg);
	}
	
	public void deleMsg(String url,MessageVO messageVO){
		WARequestVO waARequestVO = new WARequestVO(this);
		
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("delMsg");
		actionVO.addPar("id", messageVO.getId());
		actionVO.addPar("typeid", messageVO.getTypeid());
		waARequestVO.addWAActionVO("WA00049", actionVO);
		request(url, waARequestVO);
	}

}
