/*
 * Fetches the attachment list of one transaction with a single getAttachmentList action under
 * WA00047. onRequested parses the "attachmentlist" entry into an AttachmentListVO and reports it
 * with code 7. When nothing parsed, it reports the server-flagged failures (code 5) or, failing
 * those, the parse failures (code 4).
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
import wa.android.transaction.data.AttachmentListVO;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;

public class AttachmentListProvider extends WAVORequester{
	
	/**
	 * The success code is 7 here rather than 0 as in the detail and pending-list providers.
	 */
	public final int MSG_CHANNEL_OK = 7;
	
	public static final int MSG_CHANNEL_FAILED = -1;
	
	private final int PART_ACTION_FAILED = 4;
	
	/** 部分失败提示 */
	private final int FLAG_PART_ACTION_FAILED = 5;	
	
	public AttachmentListProvider(BaseActivity context, Handler handler, int msgId) {
		super(context, handler, msgId);
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00047").actionList;

		Map dataMap = new HashMap();
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();	
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();

		AttachmentListVO attachmentListVO = null;
		
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType=action.getActiontype();
			if (resVO != null && resVO.flag == 0) {
				try {
					WAResStructVO structVO = resVO.responseList.get(0);
					
					// The first return value is cast before the action type is checked, so a
					// malformed reply is recorded as a parse failure whatever the action type.
					Map<String, Map> data =  (Map)structVO.returnValue.get(0);
					
					if (action.getActiontype().equals("getAttachmentList")) {
						attachmentListVO = new AttachmentListVO();
						attachmentListVO.setAttributes(data.get("attachmentlist"));
					}
				}catch(Exception e){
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
				// Stores the server's desc, or the action name plus the localized no-data text
				// when the reply is missing.
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
			} 
		}
		
		if(null != attachmentListVO){
			dataMap.put("attachmentListVO", attachmentListVO);
		}

		// A parsed list is sent on its own. Failures are reported only when nothing parsed, and
		// the flagged ones take precedence over parse failures.
		if(dataMap.size()>0){
			handler.sendMessage(makeMessage(MSG_CHANNEL_OK, dataMap));
		}else if(flagpartExceptionvo.getFlagmessageList().size()!=0){
			dataMap.put("flagexception", flagpartExceptionvo);
			handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
		}else if(partExceptionvo.getMessageList().size()!=0){
			dataMap.put("exception", partExceptionvo);
			handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
		}
	}
	
	/**
	 * Sends the transaction id as the action's "id" parameter.
	 */
	public void getAttachmentList(String url, String id)
	{
		WARequestVO waARequestVO = new WARequestVO(this);
	
		WAReqActionVO actionVO2 = null;
		
		actionVO2 = WAReqActionVO.createCommonActionVO("getAttachmentList");
		
		actionVO2.addPar("id", id);
		
		waARequestVO.addWAActionVO("WA00047", actionVO2);
		
		request(url, waARequestVO);
	}

}
