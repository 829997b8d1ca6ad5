/*
 * Requests a sent mini-mail's detail together with its attachment list through the WA00049
 * component and reports to the caller's Handler. Unlike the receive provider, it stops at the
 * first flagged reply or parse error and sends a single failure message. Otherwise it delivers
 * both value objects, leaving an empty object for any action that had no reply.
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
import wa.android.nc631.message.data.MessageAttachmentListVO;
import wa.android.nc631.message.data.SendMessageDetailVO;

public class SendMiniEmailDetailVOProvider extends WAVORequester {

	public static final int MSG_CHANNEL_FAILED = -1;
	public static final int MSG_CHANNEL_OK = 0;
	public static final int MSG_CHANNEL_REFRESH = 1;
	public static final int MSG_CHANNEL_PAGEOVER = 2;

	public SendMiniEmailDetailVOProvider(BaseActivity content,
			Handler handler) {
		super(content, handler,100);
	}

	/**
	 * Sends the getCRMMiniMailSendDetail action, paired with the attachment-list action for the
	 * same id, in one request.
	 */
	public void getReceiveMiniEmailDetail(String url,String id) {
		WARequestVO waARequestVO = new WARequestVO(this);
		WAReqActionVO actionVO1 = WAReqActionVO.createCommonActionVO("getCRMMiniMailSendDetail");
		actionVO1.addPar("id", id);
		WAReqActionVO actionVO2 = WAReqActionVO.createCommonActionVO("getCRMMiniMailAttachList");
		actionVO2.addPar("id", id);
		waARequestVO.addWAActionVO("WA00049", actionVO1);
		waARequestVO.addWAActionVO("WA00049", actionVO2);
		request(url, waARequestVO);
	}

	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
		WAResStructVO structVO = null;
		Map dataMap = null;
		SendMessageDetailVO rmsgDetail = null;
		MessageAttachmentListVO channelList = null;
		dataMap = new HashMap();
		// Both objects exist before the loop, so a skipped or unmatched action leaves an empty
		// object, not null, in the result.
		rmsgDetail = new SendMessageDetailVO();
		channelList = new MessageAttachmentListVO();
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			// A missing reply object is skipped, so the empty result for that action is kept.
			if (resVO == null) {
				continue;
			}
			// A nonzero flag ends processing at once with code -1 and the server desc as the
			// message object, and any results already parsed are discarded.
			if(resVO.flag != 0){
				handler.sendMessage(makeMessage(MSG_CHANNEL_FAILED, resVO.desc));
				return ;
			}
			try {
				structVO = resVO.responseList.get(0);
				if (action.getActiontype().equals("getCRMMiniMailSendDetail")) {
	
					Map<String, Map> data = (Map) structVO.returnValue.get(0);
					rmsgDetail.setAttributes(data.get("smsdetail"));
				} else if (action.getActiontype().equals("getCRMMiniMailAttachList")) {
	
					Map<String, Map> data = (Map) structVO.returnValue.get(0);
					channelList.setAttributes(data.get("attachmentlist"));
				}
			} catch (Exception e) {
				// A parse error, such as an empty response list, sends code -20 with no data and
				// stops.
				handler.sendMessage(makeMessage(-20,
						null));
				return;
			}
		}
		// The caller must read these keys: listMessageNumberVO holds the send detail and
		// messageList holds the attachment list.
		dataMap.put("listMessageNumberVO", rmsgDetail);
		dataMap.put("messageList", channelList);
		handler.sendMessage(makeMessage(MSG_CHANNEL_OK, dataMap));
	}
	
	@Override
	public void onRequestFailed(int requestStatusCode) {
		Message msg = makeMessage(-10, null);
		msg.arg1 = requestStatusCode;
		handler.sendMessage(msg);
	}

}
