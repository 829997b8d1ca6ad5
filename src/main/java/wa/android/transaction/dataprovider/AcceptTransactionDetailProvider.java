/*
 * Fetches the full view of one pending transaction by sending one request with three actions under
 * component WA00047: the detail, its attachment list and its history. onRequested reads the reply
 * attached to each action and turns every part that parsed into a value object in a map. It then
 * sends exactly one handler message chosen by priority. Any parsed part wins over failures. Next
 * come server-flagged failures, and last come local parse failures.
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
import wa.android.transaction.data.HistoryListVO;
import wa.android.transaction.data.TransactionDetailVO;

/**
* 功能：获取待审批事务
*/
public class AcceptTransactionDetailProvider extends WAVORequester{
	/**
	 * Codes onRequested sends: 0 when at least one part parsed, 5 when nothing parsed and the
	 * server flagged a failure, and 4 when only parsing failed.
	 */
	public final int MSG_CHANNEL_OK = 0;
	
	public static final int MSG_CHANNEL_FAILED = -1;
	
	private final int PART_ACTION_FAILED = 4;
	
	/** 部分失败提示 */
	private final int FLAG_PART_ACTION_FAILED = 5;
	
	public final int ATT_CHANNEL_OK = 2;
	
	public AcceptTransactionDetailProvider(BaseActivity context, Handler handler) {
		// Passes 100 as the message id to WAVORequester when the caller gives none.
		super(context, handler, 100);
	}	
	
	public AcceptTransactionDetailProvider(BaseActivity context, Handler handler, int msgId) {
		super(context, handler, msgId);
	}
	
	/**
	 * All three actions share the same id. Only the history action also carries searchtype as
	 * "type", plus historyid and unittype.
	 */
	public void getSendTransactionDetail(String url, String id, String searchtype, String unittype, String historyid)
	{
		WARequestVO waARequestVO = new WARequestVO(this);
	
		WAReqActionVO actionVO1 = null;
		WAReqActionVO actionVO2 = null;
		WAReqActionVO actionVO3 = null;
		
		actionVO1 = WAReqActionVO.createCommonActionVO("getAcceptTransactionDetail");
		
		actionVO1.addPar("id", id);
		
		actionVO2 = WAReqActionVO.createCommonActionVO("getAttachmentList");
		
		actionVO2.addPar("id", id);
		
		actionVO3 = WAReqActionVO.createCommonActionVO("getTransactionHistory");
		
		actionVO3.addPar("id", id);

		actionVO3.addPar("type", searchtype);
	
		actionVO3.addPar("historyid", historyid);
		
		actionVO3.addPar("unittype", unittype);
		
		waARequestVO.addWAActionVO("WA00047", actionVO1);
		
		waARequestVO.addWAActionVO("WA00047", actionVO2);
		
		waARequestVO.addWAActionVO("WA00047", actionVO3);
		
		request(url, waARequestVO);
	}
	
	public void getAttachment(String url, String fileid)
	{
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onRequested(WARequestVO vo) {
		// Only the WA00047 component is read, and each action carries its own reply in
		// resActionVO.
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00047").actionList;

		Map dataMap = new HashMap();
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();	
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		TransactionDetailVO transactionDetailVO = null;
		AttachmentListVO attachmentListVO = null;
		HistoryListVO historyListVO = null;
		
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType=action.getActiontype();
			// A reply with flag 0 counts as success. A non-zero flag or a missing reply falls to
			// the failure branch.
			if (resVO != null && resVO.flag == 0) {
				try{
					// Only the first response struct and its first return value are read. An empty
					// list, a missing key or a wrong cast throws, and the failure is recorded for
					// this action instead of aborting the loop.
					WAResStructVO structVO = resVO.responseList.get(0);
					
					Map<String, Map> data =  (Map)structVO.returnValue.get(0);
					
					if (action.getActiontype().equals("getAcceptTransactionDetail")) {
						transactionDetailVO = new TransactionDetailVO();
						transactionDetailVO.setAttributes((List) data.get("transactiondetail").get("transactionstruct"));
					}
					else if (action.getActiontype().equals("getAttachmentList")) {
						attachmentListVO = new AttachmentListVO();
						attachmentListVO.setAttributes(data.get("attachmentlist"));
					}
					else if (action.getActiontype().equals("getTransactionHistory")) {
						historyListVO = new HistoryListVO();
						historyListVO.setAttributes(data.get("transactionhistory"));
					}
				}catch(Exception e){
					// A parse failure stores only the action name followed by a space, not the
					// exception text.
					partExceptionvo.getMessageList().add(actionType+" ");
					e.printStackTrace();
				}
				
			} else {
				String errorDesc;
				if (resVO != null) {
					errorDesc = resVO.desc;
				} else {
					// With no reply at all, the action name is prefixed to the localized no-data
					// text.
					errorDesc = actionType + context.getResources().getString(R.string.noDataReturn);
				} 
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
			} 
		}
		
		if(null != transactionDetailVO){
			dataMap.put("transactionDetailVO", transactionDetailVO);
		}
		
		if(null != attachmentListVO){
			dataMap.put("attachmentListVO", attachmentListVO);
		}
		
		if(null != historyListVO){
			dataMap.put("historyListVO", historyListVO);
		}

		// Success beats failure. For example, if the detail parsed, the attachment list came back
		// flagged and the history threw, only transactionDetailVO is sent with code 0 and both
		// failures are dropped. An empty action list sends nothing.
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
}
