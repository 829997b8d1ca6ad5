/*
 * Fetches one pending transaction's detail, attachment list and handling history in a single
 * batched request, and turns the reply into one handler message. getSendTransactionDetail queues
 * three actions under the WA00047 component and sends them to the given URL. When the reply
 * arrives, onRequested parses each action's result into its VO, collects per-action failures, and
 * picks one outcome code for the handler. A parsed part wins over any failure, so the handler may
 * receive only some of the three VOs.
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

public class SourceTransactionDetailProvider extends WAVORequester {
	public final int MSG_CHANNEL_OK = 0;
	public static final int MSG_CHANNEL_FAILED = -1;
	public final int ATT_CHANNEL_OK = 2;
	private final int PART_ACTION_FAILED = 4;
	private final int FLAG_PART_ACTION_FAILED = 5;
	
	public SourceTransactionDetailProvider(BaseActivity context, Handler handler) {
		// Uses tag 100 when the caller gives none; the other constructor passes its tag through.
		super(context, handler, 100);
	}

    public SourceTransactionDetailProvider(BaseActivity context, Handler handler, int tag) {
		super(context, handler, tag);
	}
	
   /* 获取待办事宜列表中某个待办的详情，包括详情、附件列表、办单历史内容*/
	public void getSendTransactionDetail(String url, String id, String searchtype, String unittype) {
		WARequestVO waARequestVO = new WARequestVO(this);
		WAReqActionVO actionVO1 = WAReqActionVO.createCommonActionVO("getSourceTransactionDetail");
		actionVO1.addPar("id", id);
		WAReqActionVO actionVO2 = WAReqActionVO.createCommonActionVO("getAttachmentList");
		actionVO2.addPar("id", id);
		// The id is sent to every action, while type and unittype only reach the history query.
		WAReqActionVO actionVO3 = WAReqActionVO.createCommonActionVO("getTransactionHistory");
		actionVO3.addPar("id", id);
		actionVO3.addPar("type", searchtype);
		actionVO3.addPar("unittype", unittype);
		// All three actions go under the same component id, which onRequested reads back to find
		// their responses.
		waARequestVO.addWAActionVO("WA00047", actionVO1);
		waARequestVO.addWAActionVO("WA00047", actionVO2);
		waARequestVO.addWAActionVO("WA00047", actionVO3);
		request(url, waARequestVO);
	}
	
	public void getAttachment(String url, String fileid){
	}

	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00047").actionList;
		Map dataMap = new HashMap();
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO(); // 部分失败包装
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		TransactionDetailVO transactionDetailVO = null; // 适用于返回值多，分组数据
		AttachmentListVO attachmentListVO = null;
		HistoryListVO historyListVO = null;
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			// A missing response or a non-zero flag counts as a server-side failure and parsing is
			// skipped. The server's desc is kept, or the action name plus the no-data text when
			// nothing came back.
			if(resVO == null || resVO.flag != 0) {
				String errorDesc = null;
				if(resVO != null)
					errorDesc = resVO.desc;
				else
				   errorDesc = action.getActiontype() + context.getResources().getString(R.string.noDataReturn);
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
				continue;
			}
			try{
				// Only the first response struct and its first return value are read. An empty
				// list, a missing key or a wrong type throws here and is caught below as a parse
				// failure.
				WAResStructVO structVO = resVO.responseList.get(0);
				Map<String, Map> data= (Map<String, Map>) structVO.returnValue.get(0);
				if(action.getActiontype().equals("getSourceTransactionDetail")){
					transactionDetailVO = new TransactionDetailVO();
					transactionDetailVO.setAttributes((List<Map>) data.get("transactiondetail").get("transactionstruct"));
				}else if(action.getActiontype().equals("getAttachmentList")){
					attachmentListVO = new AttachmentListVO();
					attachmentListVO.setAttributes(data.get("attachmentlist"));
				}else if(action.getActiontype().equals("getTransactionHistory")){
					historyListVO = new HistoryListVO();
					historyListVO.setAttributes(data.get("transactionhistory"));
				}
			}catch(Exception e){
				// Parse failures keep only the action name, apart from server failures, so they
				// rank lowest when the outcome is chosen.
				partExceptionvo.getMessageList().add(actionType + " ");
				e.printStackTrace();
			}
		}
		if(transactionDetailVO != null)
			dataMap.put("transactionDetailVO", transactionDetailVO);
		if(attachmentListVO != null)	
			dataMap.put("attachmentListVO", attachmentListVO);
		if(historyListVO != null)
			dataMap.put("historyListVO", historyListVO);
		// Any parsed VO sends code 0 with whatever keys exist: with detail and history parsed but
		// attachments failing, code 0 still goes out with two entries. Otherwise server failures
		// send 5, then parse failures send 4. With none of these, no message is sent.
		if(dataMap.size() > 0)
			handler.sendMessage(makeMessage(MSG_CHANNEL_OK, dataMap));
		else if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
			dataMap.put("flagexception", flagpartExceptionvo);
			handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED,dataMap));
		} else if (partExceptionvo.getMessageList().size() != 0) {// 有错误信息
			dataMap.put("exception", partExceptionvo);
			handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
		}
	}

}
