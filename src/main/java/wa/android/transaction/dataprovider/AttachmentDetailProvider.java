/*
 * Fetches the details of a single attachment by its file id with one getAttachment action under
 * WA00047. onRequested builds an Attachment from the "attachmentdetail" entry of the reply and
 * sends it with code 2. If the detail did not parse, it sends server-flagged failures first (code
 * 5) and then parse failures (code 4).
 */
package wa.android.transaction.dataprovider;

import wa.android.libs.commonform.dataprovider.WAVORequester;

import android.os.Handler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.app.transaction.R;
import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.network.WAResStructVO;
import wa.android.transaction.data.Attachment;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;

/**
 * 功能：附件具体信息
 */
public class AttachmentDetailProvider extends WAVORequester{
public final int MSG_CHANNEL_OK = 0;
	
	public static final int MSG_CHANNEL_FAILED = -1;
	
	private final int PART_ACTION_FAILED = 4;
	
	/** 部分失败提示 */
	private final int FLAG_PART_ACTION_FAILED = 5;
	
	/**
	 * Code sent when the attachment detail was parsed.
	 */
	public final int ATT_CHANNEL_OK = 2;
	
	public AttachmentDetailProvider(BaseActivity context, Handler handler, int msgId) {
		super(context, handler, msgId);
	}
	
	/**
	 * Sends the file id as the action's "id" parameter.
	 */
	public void getAttachment(String url, String fileid)
	{
		WARequestVO waARequestVO = new WARequestVO(this);
		
		WAReqActionVO actionVO1 = null;
		
		actionVO1 = WAReqActionVO.createCommonActionVO("getAttachment");
		
		actionVO1.addPar("id", fileid);
		
		waARequestVO.addWAActionVO("WA00047", actionVO1);
		
		request(url, waARequestVO);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00047").actionList;

		Map dataMap = new HashMap();
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();	
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		Attachment attachmentDetail = null;
		
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType=action.getActiontype();
			if (resVO != null && resVO.flag == 0) {
				try{
					WAResStructVO structVO = resVO.responseList.get(0);
					
					if (action.getActiontype().equals("getAttachment")) {
						// The return value is cast only for getAttachment, so a reply for any
						// other action type is skipped without being read.
						Map<String, Map> data =  (Map)structVO.returnValue.get(0);
						attachmentDetail = new Attachment();
						attachmentDetail.setAttributes(data.get("attachmentdetail"));
					}
				} catch(Exception e) {
					partExceptionvo.getMessageList().add(actionType+" ");
					e.printStackTrace();
				}
				
			} else {
				String errorDesc;
				if (resVO != null) {
					errorDesc = resVO.desc;
				} else {
					errorDesc = actionType + context.getResources().getString(R.string.noDataReturn);
				} 
				// Server-flagged failures keep the server's desc, or the action name plus the
				// localized no-data text when no reply came.
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
			} 
		}
		
		if(null != attachmentDetail){
			dataMap.put("attachmentdetail", attachmentDetail);
		}

		// At this point dataMap can hold only "attachmentdetail", so a size of 1 means the detail
		// was parsed.
		if(dataMap.size()==1){
			handler.sendMessage(makeMessage(ATT_CHANNEL_OK, dataMap));
		}else if(flagpartExceptionvo.getFlagmessageList().size()!=0){
			dataMap.put("flagexception", flagpartExceptionvo);
			handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
		}else if(partExceptionvo.getMessageList().size()!=0){
			dataMap.put("exception", partExceptionvo);
			handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
		}
	}
}
