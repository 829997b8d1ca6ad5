/*
 * Fetches a mini mail's receive or send detail together with its attachment list, and downloads
 * single mail attachments. Results go to the caller's Handler as messages whose payload is a map.
 * Detail requests put two actions under component WA00049 in one request. onRequested parses each
 * action into its VO and then sends one message chosen from what succeeded. getAttachment
 * registers the inner AttachmentRequestListener, so its reply is parsed separately and reported as
 * ATT_CHANNEL_OK. Transport failures from either listener arrive as code -10, with the failure
 * code in arg1.
 */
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
import wa.android.nc631.message.data.Attachment;
import wa.android.nc631.message.data.MessageAttachmentListVO;
import wa.android.nc631.message.data.ReceiveMessageDetailVO;
import wa.android.nc631.message.data.SendMessageDetailVO;

public class ReceiveMiniEmailDetailVOProvider extends WAVORequester {
	/**
	 * Handler codes: 0 for detail results, 2 for a parsed attachment, 4 for parse failures only,
	 * and 5 for server-flagged failures.
	 */
	public final int MSG_CHANNEL_OK = 0;
	public final int ATT_CHANNEL_OK = 2;
	public static final int MSG_CHANNEL_FAILED = -1;
	private final int PART_ACTION_FAILED = 4;
	private final int FLAG_PART_ACTION_FAILED = 5;

	public ReceiveMiniEmailDetailVOProvider(BaseActivity content,
			Handler handler) {
		super(content, handler, 100);
	}

	public ReceiveMiniEmailDetailVOProvider(BaseActivity content,
			Handler handler, int msgNum) {
		super(content, handler, msgNum);
	}

	/**
	 * Both actions carry the same id and share the component key, so one reply lists both and
	 * onRequested tells them apart by action type.
	 */
	public void getReceiveMiniEmailDetail(String url, String id ,String typeid) {
		
		WARequestVO waARequestVO = new WARequestVO(this);
		WAReqActionVO actionVO1 = WAReqActionVO
				.createCommonActionVO("getCRMMiniMailReceiveDetail");
		actionVO1.addPar("id", id);
		WAReqActionVO actionVO2 = WAReqActionVO
				.createCommonActionVO("getCRMMiniMailAttachList");
		actionVO2.addPar("id", id);
		waARequestVO.addWAActionVO("WA00049", actionVO1);
		waARequestVO.addWAActionVO("WA00049", actionVO2);

		request(url, waARequestVO);
		
	}
	
	/**
	 * Same pairing as the receive request but with the send-detail action, whose parsed VO ends up
	 * under smsdetail.
	 */
	public void getSendMessageDetail(String url,String id){
		WARequestVO waARequestVO = new WARequestVO(this);
		WAReqActionVO actionVO1 = WAReqActionVO
				.createCommonActionVO("getCRMMiniMailSendDetail");
		actionVO1.addPar("id", id);
		WAReqActionVO actionVO2 = WAReqActionVO
				.createCommonActionVO("getCRMMiniMailAttachList");
		actionVO2.addPar("id", id);
		waARequestVO.addWAActionVO("WA00049", actionVO1);
		waARequestVO.addWAActionVO("WA00049", actionVO2);

		request(url, waARequestVO);
		
	}
	
	/**
	 * Uses AttachmentRequestListener as listener, so this reply never reaches the provider's own
	 * onRequested.
	 */
	public void getAttachment(String url,String fileid){
		WARequestVO waARequestVO=new WARequestVO(new AttachmentRequestListener());
		WAReqActionVO actionVO=WAReqActionVO.createCommonActionVO("getCRMMiniMailAttachment");
		actionVO.addPar("fileid", fileid);
		waARequestVO.addWAActionVO("WA00049", actionVO);
		request(url, waARequestVO);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO(
				"WA00049").actionList;
		WAResActionVO resVO;
		WAResStructVO structVO;
		Map<String, Map> data;
		Map dataMap = new HashMap();
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		ReceiveMessageDetailVO rmsgDetail=null;
		MessageAttachmentListVO channelList=null;
		SendMessageDetailVO senddetail=null;
		String actionType;
		for (WAReqActionVO action1 : listAction) {
			resVO = action1.resActionVO;
			actionType = action1.getActiontype();
			// A null response or a nonzero flag records a description. When resVO is null, the
			// text is the action type followed by the noDataReturn string.
			if (resVO == null || resVO.flag != 0) {
				String errorDesc;
				if (resVO != null) {
					errorDesc = resVO.desc;
				} else {
					errorDesc = actionType
							+ context.getResources().getString(
									R.string.noDataReturn);
				}
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
			} else {
				try {
					// Only the first response and its first return value are read. Missing entries
					// throw and count as a parse failure recorded under that action type.
					structVO = resVO.responseList.get(0);
					if(action1.getActiontype().equals("getCRMMiniMailReceiveDetail")){
						data=(Map<String,Map>)structVO.returnValue.get(0);
						rmsgDetail=new ReceiveMessageDetailVO();
						rmsgDetail.setAttributes(data.get("rmsdetail"));
					}else if(action1.getActiontype().equals(
							"getCRMMiniMailAttachList")){
						data=(Map<String,Map>)structVO.returnValue.get(0);
						channelList=new MessageAttachmentListVO();
						channelList.setAttributes(data.get("attachmentlist"));
					}else if(action1.getActiontype().equals(
							"getCRMMiniMailSendDetail")){
						data = (Map<String, Map>)structVO.returnValue.get(0);
						senddetail=new SendMessageDetailVO();
						senddetail.setAttributes(data.get("smsdetail"));
					}
				} catch (Exception e) {
					partExceptionvo.getMessageList().add(actionType + " ");
					e.printStackTrace();
				}
			}
		}
		// Payload keys are rmsgDetail, attachlist and smsdetail. A receive request with both
		// actions parsed yields two entries.
		if (rmsgDetail != null){
			dataMap.put("rmsgDetail", rmsgDetail);
		}
			
		if (channelList != null){
			dataMap.put("attachlist", channelList);
		}
		if (senddetail != null){
			dataMap.put("smsdetail", senddetail);
		}
		// Any parsed VO wins: success is sent even when the other action was flagged or threw, so
		// the receiver gets partial data with no error attached. Flagged failures are reported
		// only when nothing parsed, and an empty action list sends nothing.
		if (dataMap.size() > 0) {
			handler.sendMessage(makeMessage(MSG_CHANNEL_OK, dataMap));
		} else if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
			dataMap.put("flagexception", flagpartExceptionvo);
			handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED,
					dataMap));
		} else if (partExceptionvo.getMessageList().size() != 0) {
			dataMap.put("exception", partExceptionvo);
			handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
		}
		
	}

	/**
	 * Transport-level failure: null payload, what -10, and the failure code in arg1.
	 */
	public void onRequestFailed(int failedCode) {
		Message msg = makeMessage(-10, null);
		msg.arg1 = failedCode;
		handler.sendMessage(msg);
	}

	class AttachmentRequestListener implements RequestListener {
		@SuppressWarnings({ "rawtypes", "unchecked" })
		@Override
		public void onRequested(WARequestVO vo) {
			// Parses a getCRMMiniMailAttachment reply. Any other action type is ignored and leaves
			// attachmentDetail null.
			List<WAReqActionVO> listAction= vo.getReqComponentVO("WA00049").actionList;
			WAResActionVO  resVO;
			WAResStructVO structVO;
			Map<String, Map> data;
			Map dataMap=new HashMap();
			ExceptionEncapsulationVO partExceptionvo=new ExceptionEncapsulationVO();
			ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
			Attachment attachmentDetail=null;
			String actionType;
			for(WAReqActionVO action1:listAction){
				resVO=action1.resActionVO;
				actionType=action1.getActiontype();
				if(resVO==null||resVO.flag!=0){
					String errorDesc;
					if(resVO!=null){
						errorDesc=resVO.desc;
					}else{
						errorDesc=action1.getActiontype()+context.getResources().getString(R.string.noDataReturn);
					}
					flagpartExceptionvo.getFlagmessageList().add(errorDesc);
				}else{
					try{
						structVO=resVO.responseList.get(0);
						if(action1.getActiontype().equals("getCRMMiniMailAttachment")){
							data=(Map<String,Map>)structVO.returnValue.get(0);
							attachmentDetail=new Attachment();
							attachmentDetail.setAttributes(data.get("attachmentdetail"));
						}
					}catch(Exception e){
						partExceptionvo.getMessageList().add(actionType+" ");
						e.printStackTrace();
					}
				}
			}
			if(attachmentDetail!=null){
				dataMap.put("attachmentdetail", attachmentDetail);
			}
			// Only attachmentdetail can be in the map at this point, so size 1 means the
			// attachment parsed. It is sent alone even if another action was flagged.
			if(dataMap.size()==1){
				handler.sendMessage(makeMessage(ATT_CHANNEL_OK, dataMap));
			}else if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
				dataMap.put("flagexception", flagpartExceptionvo);
				handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED,
						dataMap));
			} else if(partExceptionvo.getMessageList().size()!=0){
				dataMap.put("exception", partExceptionvo);
				handler.sendMessage(makeMessage(PART_ACTION_FAILED,dataMap));
			}
		}
		/**
		 * Same transport-failure message as the enclosing provider, sent through its handler.
		 */
		public void onRequestFailed(int failedCode) {
			Message msg = makeMessage(-10, null);
			msg.arg1 = failedCode;
			handler.sendMessage(msg);
		}
	}
	

}
