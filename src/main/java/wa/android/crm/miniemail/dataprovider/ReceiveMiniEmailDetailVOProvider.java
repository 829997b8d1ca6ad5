/*
 * Fetches mini-mail detail and attachment data through the WA00049 component and reports each
 * outcome to the caller's Handler as a Message. The two detail methods each put a detail action
 * and an attachment-list action into one request, which onRequested answers. onRequested walks the
 * actions, turns each successful reply into its value object, and collects failures in two lists:
 * one for a nonzero flag or a missing reply, one for parse errors. getAttachment uses the inner
 * listener instead, so a single attachment arrives on its own code 2, while the failure codes 4, 5
 * and -10 reach the same Handler.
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
import wa.android.nc631.message.data.Attachment;
import wa.android.nc631.message.data.MessageAttachmentListVO;
import wa.android.nc631.message.data.ReceiveMessageDetailVO;
import wa.android.nc631.message.data.SendMessageDetailVO;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.yonyoucrm.R;

public class ReceiveMiniEmailDetailVOProvider extends WAVORequester {

	public static final int MSG_CHANNEL_FAILED = -1;
	/**
	 * Handler codes: 0 carries the collected data map, 2 an attachment detail, 5 the flagged or
	 * missing-reply errors, and 4 the parse errors.
	 */
	public final int MSG_CHANNEL_OK = 0;
	public final int ATT_CHANNEL_OK = 2; 
	private final int PART_ACTION_FAILED = 4;
	private final int FLAG_PART_ACTION_FAILED = 5;

	public ReceiveMiniEmailDetailVOProvider(BaseActivity content,
			Handler handler) {
		// Without an explicit id, 100 is passed to WAVORequester as the provider id.
		super(content, handler,100);
	}
	public ReceiveMiniEmailDetailVOProvider(BaseActivity content,
			Handler handler, int thhcvoproviderid) {
		super(content, handler,thhcvoproviderid);
	}

	/**
	 * Both actions share the message id, so onRequested gets the receive detail and its attachment
	 * list together, under the keys rmsgDetail and attachlist.
	 */
	public void getReceiveMiniEmailDetail(String url,String id,String typeid) {
		WARequestVO waARequestVO = new WARequestVO(this);
		WAReqActionVO actionVO1 = WAReqActionVO.createCommonActionVO("getCRMMiniMailReceiveDetail");
		actionVO1.addPar("id", id);
		WAReqActionVO actionVO2 = WAReqActionVO.createCommonActionVO("getCRMMiniMailAttachList");
		actionVO2.addPar("id", id);
		waARequestVO.addWAActionVO("WA00049", actionVO1);
		waARequestVO.addWAActionVO("WA00049", actionVO2);
		request(url, waARequestVO);
	}
	
	/**
	 * Same pairing as the receive variant, but with the send-detail action, whose result lands
	 * under the key smsdetail.
	 */
	public void getSendMessageDetail(String url, String id) {
		WARequestVO waARequestVO = new WARequestVO(this);
		WAReqActionVO actionVO1 = WAReqActionVO.createCommonActionVO("getCRMMiniMailSendDetail");
		actionVO1.addPar("id", id);
		WAReqActionVO actionVO2 = WAReqActionVO.createCommonActionVO("getCRMMiniMailAttachList");
		actionVO2.addPar("id", id);
		waARequestVO.addWAActionVO("WA00049", actionVO1);
		waARequestVO.addWAActionVO("WA00049", actionVO2);
		request(url, waARequestVO);
	}


	/**
	 * The reply goes to AttachmentRequestListener rather than to this provider, so the attachment
	 * result is told apart from detail results by its message code.
	 */
	public void getAttachment(String url,String fileid){
		WARequestVO waARequestVO = new WARequestVO(new AttachmentRequestListener());
		WAReqActionVO actionVO1 = WAReqActionVO.createCommonActionVO("getCRMMiniMailAttachment");
		actionVO1.addPar("fileid", fileid);
		waARequestVO.addWAActionVO("WA00049", actionVO1);
		request(url, waARequestVO);
	}
	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
		WAResStructVO structVO = null;
		Map dataMap = null;
		ReceiveMessageDetailVO rmsgDetail = null;
		MessageAttachmentListVO channelList = null;
		SendMessageDetailVO senddetail = null;
		dataMap = new HashMap();
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			// Flag 0 marks success; any other flag, or no reply object, counts as a flagged
			// failure carrying the server desc or the action name plus the no-data text.
			if(resVO != null && resVO.flag == 0){
				try {
					// Only the first response struct and its first return value are read; an empty
					// list or a wrong cast throws and records the action name as a parse failure.
					structVO = resVO.responseList.get(0);
					if (action.getActiontype().equals("getCRMMiniMailReceiveDetail")) {

						Map<String, Map> data = (Map) structVO.returnValue.get(0);
						rmsgDetail = new ReceiveMessageDetailVO();
						rmsgDetail.setAttributes(data.get("rmsdetail"));
					} else if (action.getActiontype().equals("getCRMMiniMailAttachList")) {

						Map<String, Map> data = (Map) structVO.returnValue.get(0);
						channelList = new MessageAttachmentListVO();
						channelList.setAttributes(data.get("attachmentlist"));
					}else if (action.getActiontype().equals("getCRMMiniMailSendDetail")) {
						
						Map<String, Map> data = (Map) structVO.returnValue.get(0);
						senddetail = new SendMessageDetailVO();
						senddetail.setAttributes(data.get("smsdetail"));
					}
				} catch (Exception e) {
					partExceptionvo.getMessageList().add(actionType + " ");
					e.printStackTrace();
				}
			}else{
				String errorDesc = "";
				if(resVO != null){
					errorDesc = resVO.desc;
				}else{
					errorDesc = actionType + context.getResources().getString(R.string.noDataReturn);
				}
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
			}
		}
		// Only objects that were built go into the map, so the caller must check each key; for
		// example, a good detail with a failed attachment list gives a one-entry map.
		if (rmsgDetail != null) {
			dataMap.put("rmsgDetail", rmsgDetail);
		}
		if (channelList != null) {
			dataMap.put("attachlist", channelList);
		}
		if (senddetail != null) {
			dataMap.put("smsdetail", senddetail);
		}



		// Success wins: with any entry in the map, code 0 is sent and the collected errors are
		// dropped. Flagged failures come before parse failures, and if the map and both lists are
		// empty, no message is sent.
		if (dataMap != null && dataMap.size() > 0) {
			handler.sendMessage(makeMessage(MSG_CHANNEL_OK, dataMap));
		}
		else if (flagpartExceptionvo.getFlagmessageList().size() != 0){
			dataMap.put("flagexception", flagpartExceptionvo);
			handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
		}
		else if (partExceptionvo.getMessageList().size() != 0) {
			dataMap.put("exception", partExceptionvo);
			handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
		}
	}

	/**
	 * Handles getAttachment replies by the same per-action rules as the outer onRequested, but
	 * builds only an Attachment, under the key attachmentdetail.
	 */
	class AttachmentRequestListener implements RequestListener{
		@Override
		public void onRequested(WARequestVO vo) {
			List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
			WAResStructVO structVO = null;
			Map dataMap = null;
			Attachment attachmentDetail = null;
			dataMap = new HashMap();
			ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
			ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
			for (WAReqActionVO action : listAction) {
				WAResActionVO resVO = action.resActionVO;
				String actionType = action.getActiontype();
				if(resVO != null && resVO.flag == 0){
					try {
						structVO = resVO.responseList.get(0);
						if (action.getActiontype().equals("getCRMMiniMailAttachment")){

							Map<String, Map> data = (Map) structVO.returnValue.get(0);
							attachmentDetail = new Attachment();
							attachmentDetail.setAttributes(data.get("attachmentdetail"));
						}

					} catch (Exception e) {
						partExceptionvo.getMessageList().add(actionType + " ");
						e.printStackTrace();
					}
				}else{
					String errorDesc = "";
					if(resVO != null){
						errorDesc = resVO.desc;
					}else{
						errorDesc = actionType + context.getResources().getString(R.string.noDataReturn);
					}
					flagpartExceptionvo.getFlagmessageList().add(errorDesc);
				}
			}
			if (attachmentDetail != null) {
				dataMap.put("attachmentdetail", attachmentDetail);
			}

			// The map can hold only the one attachment entry here, so a size of 1 means the
			// attachment was parsed, and it is sent as code 2.
			if (dataMap != null&& dataMap.size() == 1) {
				handler.sendMessage(makeMessage(ATT_CHANNEL_OK, dataMap));
			}
			else if (flagpartExceptionvo.getFlagmessageList().size() != 0){
				dataMap.put("flagexception", flagpartExceptionvo);
				handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
			}
			else if (partExceptionvo.getMessageList().size() != 0) {
				dataMap.put("exception", partExceptionvo);
				handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
			}
		}

		@Override
		public void onRequestFailed(int requestStatusCode) {
			// A transport-level failure becomes code -10, with the request status code in arg1 and
			// no data object.
			Message msg = makeMessage(-10,null);
			msg.arg1 = requestStatusCode;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onRequestFailed(int requestStatusCode) {
		Message msg = makeMessage(-10, null);
		msg.arg1 = requestStatusCode;
		handler.sendMessage(msg);
	}

}
