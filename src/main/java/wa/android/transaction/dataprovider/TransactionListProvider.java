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
 * Fetches pages of source transactions, optionally together with the unread count, and reports one
 * handler message per reply.
 */
public class TransactionListProvider extends WAVORequester {
	public final int MSG_CHANNEL_OK = 0;

	public static final int MSG_CHANNEL_FAILED = -1;

	private final int PART_ACTION_FAILED = 4;
	
	private final int FLAG_PART_ACTION_FAILED = 5;

	public TransactionListProvider(BaseActivity content, Handler handler) {
		super(content, handler, 100);

	}
    public TransactionListProvider(BaseActivity content, Handler handler,int tag) {
		super(content, handler, tag);

	}
	/**
	 * The page size is fixed at 25 rows starting at startline. The status argument is not sent.
	 */
	public void getSourceTransactionList(String url, String startline,
			String status) {
		WARequestVO waARequestVO = new WARequestVO(this);
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("getSourceTransactionList");
		actionVO.addPar("startline", startline);
		
		actionVO.addPar("count", "25");
		actionVO.addPar("grouptype", "1");
		actionVO.addPar("condition", "");
		
		waARequestVO.addWAActionVO("WA00047", actionVO);
		
		request(url, waARequestVO);
	}
	
	public void getSourceTransactionListAndUnreadCount(String url, String startline,
			String status) {
		WARequestVO waARequestVO = new WARequestVO(this);
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("getSourceTransactionList");
		actionVO.addPar("startline", startline);		
		actionVO.addPar("count", "25");
		actionVO.addPar("grouptype", "1");
		actionVO.addPar("condition", "");
		waARequestVO.addWAActionVO("WA00047", actionVO);
		
		// The unread-count action takes no parameters and shares the request, so both results
		// arrive in one onRequested call.
		WAReqActionVO actionVO1 = WAReqActionVO.createCommonActionVO("getSourceTransactionUnreadCount");
		waARequestVO.addWAActionVO("WA00047", actionVO1);
		
		request(url, waARequestVO);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00047").actionList;
		Map dataMap = new HashMap();
		Map dataAction = new HashMap();
		// The list object is created up front, so it is put into the result even when the list
		// action failed or was not requested.
		TransactionList transactionList = new TransactionList();
		// Starting as an empty string means "unreadCount" is sent as "" when the count action is
		// absent or fails.
		String unreadCount = "";
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO(); // 部分失败包装
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();

		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			// Failed or missing replies are collected as flag messages. A failure of a "delMsg"
			// action is also noted in dataAction, which suppresses the error messages below.
			if (resVO == null || resVO.flag != 0)
			{
				String errorDesc = null;
				if (resVO != null)
					errorDesc = resVO.desc;
				else
					errorDesc = action.getActiontype() + context.getResources().getString(R.string.noDataReturn);
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
				if (action.getActiontype().equals("delMsg")) 
					dataAction.put("failed", errorDesc);
				
				continue;
			}
			try {
				WAResStructVO structVO = resVO.responseList.get(0);
				if (action.getActiontype().equals("getSourceTransactionList")) {
					Map<String, Map> data = (Map<String, Map>) structVO.returnValue
							.get(0);	
					transactionList.setAttribute((List<Map>) data
							.get("transactionlist").get("transactionitem"));

				}else if (action.getActiontype().equals("getSourceTransactionUnreadCount")) {
					// The count is read from the "transactionunreadcount" section of the first
					// return value, as a string under "count".
					Map<String, String> data = (Map<String, String>) ((Map<String, Map>) structVO.returnValue.get(0)).get("transactionunreadcount");
					unreadCount = data.get("count");
				}
			} catch (Exception e) {

				partExceptionvo.getMessageList().add(actionType + " ");
				e.printStackTrace();
			}
		}
		if (transactionList != null)
			dataMap.put("transactionList", transactionList);
		if (unreadCount != null)
			dataMap.put("unreadCount", unreadCount);
		if (dataMap.size() != 0) {
			handler.sendMessage(makeMessage(MSG_CHANNEL_OK, dataMap));
		} else if(dataAction.size() == 0){
			if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
				dataMap.put("flagexception", flagpartExceptionvo);
				handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED,dataMap));
			} else if (partExceptionvo.getMessageList().size() != 0) {// 有错误信息
				dataMap.put("exception", partExceptionvo);
				handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
			}
		}

	}
}
