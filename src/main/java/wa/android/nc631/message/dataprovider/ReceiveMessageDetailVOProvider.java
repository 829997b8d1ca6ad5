/*
 * Fetches a message's detail together with its attachment preview list, downloads single
 * attachments, and loads pictures by URL. Each result goes to the caller's Handler as a message
 * whose payload is a map. Detail requests bundle two actions under component WA00049 in one
 * request. onRequested parses them and sends one combined message, while attachment downloads are
 * parsed by the inner AttachmentRequestListener instead. getPictureByURL stores a group name in a
 * field that onRequested echoes back with the picture. Transport failures from either listener
 * arrive as code -10, with the failure code in arg1.
 */
package wa.android.nc631.message.dataprovider;

import wa.android.libs.commonform.data.ExceptionEncapsulationVO;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.Contacts.data.PictureFromUrlVO;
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

public class ReceiveMessageDetailVOProvider extends WAVORequester {
	/**
	 * Handler codes: 0 for combined detail results, 2 for a parsed attachment, 4 when only parse
	 * failures occurred, 5 when the server flagged an action as failed, and 10 for picture
	 * content.
	 */
	public final int MSG_CHANNEL_OK = 0;
	public final int ATT_CHANNEL_OK = 2;
	public static final int MSG_CHANNEL_FAILED = -1;
	private final int PART_ACTION_FAILED = 4;
	private final int FLAG_PART_ACTION_FAILED = 5;
	public final int PICTURECONTENT = 10;
	/**
	 * Written by getPictureByURL and read when the picture reply is handled. The value sent is
	 * whatever the field holds at that moment.
	 */
	public String groupname;

	/**
	 * Passes 100 as the msgNum to the base requester.
	 */
	public ReceiveMessageDetailVOProvider(BaseActivity content, Handler handler) {
		super(content, handler, 100);
	}

	public ReceiveMessageDetailVOProvider(BaseActivity content,
                                          Handler handler, int msgNum) {
		super(content, handler, msgNum);
	}


	
	/**
	 * Unlike getSendMessageDetail, the detail action here also carries typeid. Both actions share
	 * the component key, so onRequested finds them in one action list and tells them apart by
	 * action type.
	 */
	public void getReceiveMessageDetail(String url, String id ,String typeid) {
	
		WARequestVO waARequestVO = new WARequestVO(this);
		WAReqActionVO actionVO1 = WAReqActionVO
				.createCommonActionVO("getYYReceiveMessageDetail");
		actionVO1.addPar("id", id);
		actionVO1.addPar("typeid", typeid);
		WAReqActionVO actionVO2 = WAReqActionVO
				.createCommonActionVO("getYYMessageAttachPreviewList");
		actionVO2.addPar("id", id);
		waARequestVO.addWAActionVO("WA00049", actionVO1);
		waARequestVO.addWAActionVO("WA00049", actionVO2);

		request(url, waARequestVO);
	}
	
	public void getSendMessageDetail(String url,String id){
		WARequestVO waARequestVO = new WARequestVO(this);
		WAReqActionVO actionVO1 = WAReqActionVO
				.createCommonActionVO("getYYSendMessageDetail");
		actionVO1.addPar("id", id);
		WAReqActionVO actionVO2 = WAReqActionVO
				.createCommonActionVO("getYYMessageAttachPreviewList");
		actionVO2.addPar("id", id);
		waARequestVO.addWAActionVO("WA00049", actionVO1);
		waARequestVO.addWAActionVO("WA00049", actionVO2);

		request(url, waARequestVO);
	}
	
	/**
	 * Registers AttachmentRequestListener rather than this provider, so the reply is parsed by
	 * that listener's onRequested.
	 */
	public void getAttachment(String url,String fileid){
		WARequestVO waARequestVO=new WARequestVO(new AttachmentRequestListener());
		WAReqActionVO actionVO=WAReqActionVO.createCommonActionVO("getYYAttachment");
		actionVO.addPar("fileid", fileid);
		waARequestVO.addWAActionVO("WA00049", actionVO);
		request(url, waARequestVO);
	}
	
	//获取图片
    public void getPictureByURL(String url, List<String> fileUrlList, String groupname) {
   	    // Stored before the request is sent so that onRequested can put it into the PICTURECONTENT
   	    // payload under groupname.
   	    this.groupname = groupname;
    	   WARequestVO waRequestVO=new WARequestVO(this);
		   
		   WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("getPictureByURL");
	       actionVO.addPar("picurllist", fileUrlList);
	       
	       waRequestVO.addWAActionVO("WA00049", actionVO);
	       request(url, waRequestVO);
    }

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void onRequested(WARequestVO vo) {
		// Every action these methods send is registered under WA00049, so this one list holds all
		// responses of the request.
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
		PictureFromUrlVO picturefromurl = null;
		for (WAReqActionVO action1 : listAction) {
			resVO = action1.resActionVO;
			actionType = action1.getActiontype();
			// A missing response or a nonzero flag is recorded here and sent once, after the loop,
			// as FLAG_PART_ACTION_FAILED together with what the other actions returned.
			if (resVO == null || resVO.flag != 0) {
				String errorDesc;
				if (resVO != null) {
					errorDesc = resVO.desc;
				} else {
					// With no response at all, the text is the action type followed by the
					// noDataReturn string, so the receiver can tell which action gave nothing.
					errorDesc = actionType
							+ context.getResources().getString(
									R.string.noDataReturn);
				}
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
			} else {
				try {
					// Only the first response structure and its first return value are read. An
					// empty list throws and is caught below, which records the action type as a
					// parse failure.
					structVO = resVO.responseList.get(0);
					if(action1.getActiontype().equals("getYYReceiveMessageDetail")){
						data=(Map<String,Map>)structVO.returnValue.get(0);
						rmsgDetail=new ReceiveMessageDetailVO();
						rmsgDetail.setAttributes(data.get("rmsdetail"));
					}else if(action1.getActiontype().equals(
							"getYYMessageAttachPreviewList")){
						data=(Map<String,Map>)structVO.returnValue.get(0);
						channelList=new MessageAttachmentListVO();
						channelList.setYYAttributes(data.get("attachmentlist"));
					}else if(action1.getActiontype().equals(
							"getYYSendMessageDetail")){
						data = (Map<String, Map>)structVO.returnValue.get(0);
						senddetail=new SendMessageDetailVO();
						senddetail.setAttributes(data.get("smsdetail"));
					}else if(action1.getActiontype().equals(
							"getPictureByURL")){
						// The picture branch sends PICTURECONTENT at once and returns, so the
						// combined message after the loop is never built for that request. Any
						// detail VO parsed earlier in the same loop would not be sent.
						data=(Map<String,Map>)structVO.returnValue.get(0);
						picturefromurl=new PictureFromUrlVO();
						picturefromurl.setAttributes(data.get("picturefromurl"));
						dataMap.put("picturefromurl", picturefromurl);
						dataMap.put("groupname", this.groupname);
						handler.sendMessage(makeMessage(PICTURECONTENT,
								dataMap));
						return;
					}
				} catch (Exception e) {
					partExceptionvo.getMessageList().add(actionType + " ");
					e.printStackTrace();
				}
			}
		}
		// Payload keys are rmsgDetail, attachlist and smsdetail, each present only if its action
		// parsed. For a receive request where both actions succeed, dataMap ends with two entries.
		if (rmsgDetail != null){
			dataMap.put("rmsgDetail", rmsgDetail);
		}
			
		if (channelList != null){
			dataMap.put("attachlist", channelList);
		}
		if (senddetail != null){
			dataMap.put("smsdetail", senddetail);
		}
		// A flag failure goes with the parsed results, which its handlers still show.
		if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
			dataMap.put("flagexception", flagpartExceptionvo);
			handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED,
					dataMap));
		} else if (dataMap.size() > 0) {
			handler.sendMessage(makeMessage(MSG_CHANNEL_OK, dataMap));
		} else if (partExceptionvo.getMessageList().size() != 0) {
			dataMap.put("exception", partExceptionvo);
			handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
		}
	}
	/**
	 * Transport-level failure: the payload is null and the failure code travels in arg1 under what
	 * -10.
	 */
	public void onRequestFailed(int failedCode) {
		Message msg = makeMessage(-10, null);
		msg.arg1 = failedCode;
		handler.sendMessage(msg);
	}


    
    //获取附件
    class AttachmentRequestListener implements RequestListener{
    	@SuppressWarnings({ "rawtypes", "unchecked" })
		@Override
		public void onRequested(WARequestVO vo) {
			// Parses a getYYAttachment reply into an Attachment stored under attachmentdetail. It
			// uses handler, context and makeMessage from the enclosing provider instance.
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
						if(action1.getActiontype().equals("getYYAttachment")){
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
			// attachmentdetail is the only key put before this check, so size 1 means the
			// attachment parsed. Success is checked before flagged failures here, the reverse of
			// the outer onRequested's order.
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
		 * Reports transport failures the same way as the enclosing provider: what -10, no payload,
		 * code in arg1.
		 */
		public void onRequestFailed(int failedCode) {
			Message msg = makeMessage(-10, null);
			msg.arg1 = failedCode;
			handler.sendMessage(msg);
		}
    	
    }
   
}
