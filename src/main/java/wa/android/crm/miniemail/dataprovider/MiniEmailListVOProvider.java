/*
 * Fetches pages of mini-mail messages and deletes single messages through the request component
 * WA00049, then turns the server reply into a message for the caller's Handler. requestNotify and
 * deleMsg both build requests whose listener is this object, so both replies come back through
 * onRequested. onRequested walks every action in the reply and turns successful ones into a
 * message list, a button list or a delete flag. It records failures in two exception holders and
 * then picks at most one Handler message in a fixed priority order. A request that fails as a
 * whole goes through onRequestFailed instead.
 */
package wa.android.crm.miniemail.dataprovider;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.network.WAResStructVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.nc631.message.data.MessageListVO;
import wa.android.nc631.message.data.MessageVO;
import wa.android.nc631.message.data.MsgBtnListVO;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.yonyoucrm.R;

public class MiniEmailListVOProvider extends WAVORequester {
	/**
	 * Handler codes posted by onRequested: 0 when list or button data was parsed, 6 for delete
	 * outcomes, 4 for parse errors and 5 for errors flagged by the server.
	 */
	private final int MSG_CHANNEL_OK = 0;
	private final int MSG_DELETE = 6;

	private final int PART_ACTION_FAILED = 4 ;
	private final int FLAG_PART_ACTION_FAILED = 5 ;
	
	public MiniEmailListVOProvider (BaseActivity content, Handler handler) {
		// Passes 100 as the third argument to WAVORequester; the other constructor lets the caller
		// choose that value.
		super(content, handler, 100);
	}
	
	public MiniEmailListVOProvider(BaseActivity content, Handler handler,int msgId) {
		super(content, handler,msgId);
	}

	
	public void requestNotify(String url,String startline,String status) {
		WARequestVO waARequestVO = new WARequestVO(this);
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("getCRMMiniMailList");
		actionVO.addPar("startline", startline);
		// Page size is fixed at 25, so which page comes back depends only on the startline the
		// caller supplies.
		actionVO.addPar("count", "25");
		actionVO.addPar("status", status);
		waARequestVO.addWAActionVO("WA00049", actionVO);
		request(url, waARequestVO);
	}
	
	
    @Override
    public void onRequested(WARequestVO vo) {
    	// Each action carries its own resActionVO, and a null one is treated as a failure below.
    	List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
    	// dataMap collects list and button results, while dataAction holds only delete outcomes,
    	// so a delete reply can be told apart from a list reply.
    	Map dataMap = new HashMap();
    	Map dataAction = new HashMap();
			MsgBtnListVO msgBtnVOs = null;
			MessageListVO channelList = null;
			MessageListVO channelListNC = null;
			MessageListVO channelListSend = null;
    	// partExceptionvo gathers actions the server accepted but that could not be parsed;
    	// flagpartExceptionvo gathers responses the server flagged and responses that are missing.
    	ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO() ;
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO() ;
			for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
				String actionType = action.getActiontype() ;
			if (resVO != null && resVO.flag == 0) {
				try {
				// An empty responseList or returnValue, or a reply of the wrong shape, throws here
				// or in the casts below and is caught as a parse failure.
				WAResStructVO structVO =  resVO.responseList.get(0) ;
					
						
						if (action.getActiontype().equals("getCRMMiniMailList")) {
							Map<String,Map> data = (Map)structVO.returnValue.get(0);
							MessageListVO messageList = new MessageListVO();
							// The list sits two levels down, under messagelistinfo and then
							// messagelist, and the value kept is whatever setAttributes returns.
							channelList =  messageList.setAttributes((Map) data.get("messagelistinfo").get("messagelist")) ;
							
							msgBtnVOs = new MsgBtnListVO();
							msgBtnVOs.setAttributes(data.get("messagelistinfo"));
						}else if (action.getActiontype().equals("getNCMessageList")) {
							Map<String,Map> data = (Map)structVO.returnValue.get(0);
							MessageListVO messageList = new MessageListVO();
							channelListNC =  messageList.setAttributes(data.get("messagelist")) ;
						}else if (action.getActiontype().equals("getSendMessageList")) {
						Map<String,Map> data = (Map)structVO.returnValue.get(0);
						MessageListVO messageList = new MessageListVO();
						channelListSend =  messageList.setAttributes(data.get("messagelist")) ;
					}else if (action.getActiontype().equals("delMsg")) {
							dataAction.put("delete", "true");
						}
				} catch (Exception e) {
						// The entry is only the action type plus a space, with no detail from the
						// exception.
						partExceptionvo.getMessageList().add(actionType+" ");
					e.printStackTrace();
				}
				
			} else {
					String errorDesc;
					if(resVO!=null){
						errorDesc = resVO.desc ;
					}else{
						// When there is no response object, the text is the action type followed
						// by the noDataReturn string resource.
						errorDesc = actionType+context.getResources().getString(R.string.noDataReturn);
					}
							
					flagpartExceptionvo.getFlagmessageList().add(errorDesc);
					if (action.getActiontype().equals("delMsg")) {
						// A failed delete is also put into dataAction, so it is reported as
						// MSG_DELETE with key failed rather than as FLAG_PART_ACTION_FAILED.
						dataAction.put("failed", errorDesc);
					}
				}

			}

			// If several list actions succeeded in one reply, only one is kept: the CRM list
			// first, then the NC list, then the sent list.
			if (channelList != null){
				dataMap.put("messageList", channelList);
			} else if (channelListNC != null ){
				dataMap.put("messageList", channelListNC);
			} else if (channelListSend != null ){
				dataMap.put("messageList", channelListSend);
			}

			if (msgBtnVOs != null){
				dataMap.put("buttonlist",msgBtnVOs) ;
			}

			// Priority is list or button data, then delete outcomes, then flagged errors, then
			// parse errors, and nothing is posted when all are empty. For example, a delMsg reply
			// with flag 1 and desc x posts MSG_DELETE with failed=x.
			if(dataMap.size() != 0){
				handler.sendMessage(makeMessage(MSG_CHANNEL_OK, dataMap));
			}else if( dataAction.size() !=0 ) { //delete
				handler.sendMessage(makeMessage(MSG_DELETE, dataAction));
				} else if (flagpartExceptionvo.getFlagmessageList().size()!=0)  {
				dataMap.put("flagexception", flagpartExceptionvo) ;
				handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
			} else  if (partExceptionvo.getMessageList().size()!=0) {
				dataMap.put("exception", partExceptionvo) ;
				handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
		}
			
	}

	@Override
	public void onRequestFailed(int code) {
		// A failure of the whole request posts -10 with the error code in arg1 and no payload.
		Message msg = makeMessage(-10,null);
		msg.arg1 = code;
		handler.sendMessage(msg);
	}
	
	public void deleMsg(String url,MessageVO messageVO) {
		WARequestVO waARequestVO = new WARequestVO(this);
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("delMsg");
		// Only the id and typeid are sent, and the reply reaches onRequested as a delMsg action.
		actionVO.addPar("id", messageVO.getId());
		actionVO.addPar("typeid", messageVO.getTypeid());
		waARequestVO.addWAActionVO("WA00049", actionVO);
		request(url, waARequestVO);
	}

}
