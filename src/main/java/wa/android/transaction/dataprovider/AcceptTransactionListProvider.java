/*
 * Loads a page of pending transactions with a single getAcceptTransactionList action and reports
 * the result to the handler. onRequested fills a TransactionList from the reply and collects
 * server-flagged and parse failures. It then sends the list when no action was flagged, and
 * otherwise sends the flagged failures.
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
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.transaction.data.TransactionList;

/**
* 功能：获取待审批事务
*/
public class AcceptTransactionListProvider extends WAVORequester{
	public final int MSG_CHANNEL_OK = 0;
	
	public static final int MSG_CHANNEL_FAILED = -1;
	
	private final int PART_ACTION_FAILED = 4;
	
	/** 部分失败提示 */
	private final int FLAG_PART_ACTION_FAILED = 5;
	
	public AcceptTransactionListProvider(BaseActivity content, Handler handler) {
		// Passes 100 as the message id to WAVORequester when the caller gives none.
		super(content, handler, 100);
	}	
	
	public AcceptTransactionListProvider(BaseActivity content, Handler handler, int msgId) {
		super(content, handler, msgId);
	}

	/**
	 * Only startline varies between calls. The count is fixed at 25, grouptype at 3, and condition
	 * is empty.
	 */
	public void requestNotify(String url, String startline, String status)
	{
		WARequestVO waARequestVO = new WARequestVO(this);
		
		WAReqActionVO actionVO = null;
		
		actionVO = WAReqActionVO.createCommonActionVO("getAcceptTransactionList");
		
		actionVO.addPar("startline", startline);
		
		actionVO.addPar("count", "25");
		
		actionVO.addPar("grouptype", "3");
		
		actionVO.addPar("condition", "");
		
		waARequestVO.addWAActionVO("WA00047", actionVO);
		
		request(url, waARequestVO);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00047").actionList;

		Map dataMap = new HashMap();
		Map dataAction = new HashMap();
		// Because it is created before any reply is read, the reported list is never null.
		TransactionList transactionList = new TransactionList();
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();	
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType=action.getActiontype();
			if (resVO != null && resVO.flag == 0) {
				try{
					WAResStructVO structVO = resVO.responseList.get(0);
					
					if (action.getActiontype().equals("getAcceptTransactionList")) {
						// Walks returnValue[0], then "transactionlist", then "transactionitem". A
						// missing level or a wrong type throws and is recorded as a parse failure.
						transactionList.setAttribute((List)((Map)((Map) structVO.returnValue.get(0)).get("transactionlist")).get("transactionitem"));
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
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
				
				// A failed delMsg action also puts its error under "failed" in dataAction. This
				// suppresses both failure messages below, so no message is sent at all.
				if (action.getActiontype().equals("delMsg")) {
						dataAction.put("failed", errorDesc);
				}
			} 
		}
		// transactionList is created before the loop, so it is only reported when no action failed.
		if(flagpartExceptionvo.getFlagmessageList().size()==0){
			dataMap.put("transactionList", transactionList);
		}
		// With no flagged failure, the list is always reported with code 0, even if setAttribute
		// threw. So a parse failure on its own still arrives as MSG_CHANNEL_OK.
		if(dataMap.size()!=0){
			handler.sendMessage(makeMessage(MSG_CHANNEL_OK, dataMap));
		}else{
			if(dataAction.size()==0){
				if(flagpartExceptionvo.getFlagmessageList().size()!=0){
					dataMap.put("flagexception", flagpartExceptionvo);
					handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
				}else if(partExceptionvo.getMessageList().size()!=0){
					dataMap.put("exception", partExceptionvo);
					handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
				}
			}
		}
	}
}
