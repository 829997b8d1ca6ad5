/*
 * Loads a sent message's detail and its attachment list in one request and delivers both to the
 * Handler. getReceiveMessageDetail queues two actions for the same id under component WA00049.
 * onRequested walks their responses in order, filling a SendMessageDetailVO and a
 * MessageAttachmentListVO, and sends one message at the end. A flag error or parse error stops the
 * walk and sends an error code instead, so each response yields exactly one message.
 */
package wa.android.nc631.message.dataprovider;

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

/*
 * 发送消息详细数据Provider
 * 
 */
public class SendMessageDetailVOProvider extends WAVORequester {

	/**
	 * 消息通道: 失败
	 */
	public static final int MSG_CHANNEL_FAILED = -1;

	/**
	 * 消息通道: 成功
	 */
	public static final int MSG_CHANNEL_OK = 0;

	/**
	 * 消息通道: 刷新
	 */
	public static final int MSG_CHANNEL_REFRESH = 1;

	/**
	 * 消息通道: PAGEOVER
	 */
	public static final int MSG_CHANNEL_PAGEOVER = 2;

	public SendMessageDetailVOProvider(
			BaseActivity content, Handler handler,
			int msgId) {
		super(content, handler, msgId);
	}

	/**
	 * 查询消息详细数据
	 */
	public void getReceiveMessageDetail(String url, String id) {
		WARequestVO waARequestVO = new WARequestVO(this);
		WAReqActionVO actionVO1 = WAReqActionVO
				.createCommonActionVO("getYYSendMessageDetail");
		actionVO1.addPar("id", id);

		WAReqActionVO actionVO2 = WAReqActionVO
				.createCommonActionVO("getYYMessageAttachList");
		actionVO2.addPar("id", id);

		waARequestVO.addWAActionVO("WA00049", actionVO1);
		waARequestVO.addWAActionVO("WA00049", actionVO2);
		request(url, waARequestVO);
	}

	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
		Map dataMap = new HashMap();

		SendMessageDetailVO rmsgDetail = new SendMessageDetailVO();
		MessageAttachmentListVO channelList = new MessageAttachmentListVO();

		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			// A missing response is skipped, which leaves the matching VO as freshly constructed.
			if (resVO == null) {
				continue;
			}

			// The first flag error sends code -1 with the server's desc and returns, discarding
			// whatever the other action already filled in.
			if (resVO.flag != 0) {
				handler.sendMessage(makeMessage(MSG_CHANNEL_FAILED,
						resVO.desc));
				return;
			} else {
				try {
					// Each result comes from the first response struct, whose first return value
					// must be a map holding smsdetail or messagelist. Any exception here, such as
					// an empty list or a wrong type, sends code -20 with no payload.
					WAResStructVO structVO = resVO.responseList.get(0);
					if (action.getActiontype().equals(
							"getYYSendMessageDetail")) {
						Map rmsgDetailMap = (Map) ((Map) structVO.returnValue
								.get(0)).get("smsdetail");
						rmsgDetail.setAttributes(rmsgDetailMap);
					} else if (action.getActiontype().equals(
							"getYYMessageAttachList")) {
						Map channelsMap = (Map) ((Map) structVO.returnValue
								.get(0)).get("messagelist");
						channelList.setAttributes(channelsMap);
					}
				} catch (Exception e) {
					handler.sendMessage(makeMessage(-20, null));
					return;
				}
			}
		}
		// Both VOs are always put in the map, even when a response was skipped, and they are sent
		// under the msgId given to the constructor.
		dataMap.put("listMessageNumberVO", rmsgDetail);
		dataMap.put("messageList", channelList);
		handler.sendMessage(makeMessage(msgId, dataMap));
	}

	@Override
	public void onRequestFailed(int errorCode) {
		// Transport failures go out as code -10 with the error code in arg1.
		Message msg = makeMessage(-10, null);
		msg.arg1 = errorCode;
		handler.sendMessage(msg);
	}

}
