/*
 * Requests one page of reference values for the service-order selection screen and sends the
 * parsed page to the caller's Handler. getReferValues sends a getServiceContactorRefreValues
 * action under component WA00049. onRequested reads the reply's archivelist into an ArchiveListVO
 * stored under inventory, the key ServiceOrderReferValuesActivity.updateList reads. Codes 0, 5 and
 * 4 signal data, flag errors and parse errors, and onRequestFailed sends -10.
 */
package wa.android.crm.serviceorder.dataprovider;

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
import wa.android.constants.CommonServers;
import wa.android.crm.commonform.data.ArchiveListVO;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.yonyoucrm.R;

public class ServiceOrderReferValuesRequester extends WAVORequester {

	/**
	 * Set by getReferValues and read back in onRequested to find the reply's component, so a
	 * request must be sent before a reply is handled.
	 */
	private String commid;
	private String actionType;
	public final int OK = 0;
	public final int PART_ACTION_FAILED = 4;
	public static final int MSG_CHANNEL_FAILED = -1;
	public final int FLAG_PART_ACTION_FAILED = 5;
	private boolean isOrder;
	
	public ServiceOrderReferValuesRequester(BaseActivity content,
			Handler handler, int failedMsgId) {
		super(content, handler, failedMsgId);
	}

	public ServiceOrderReferValuesRequester(BaseActivity content,
			Handler handler) {
		super(content, handler, 100);
	}
    public ServiceOrderReferValuesRequester(BaseActivity content,
			Handler handler,boolean isOrder) {
		super(content, handler, 100);
		this.isOrder = isOrder;
	}
	/**
	 * pageIndex is the 1-based start row, not a page number; with count fixed at 25, the activity
	 * passes 1, 26, 51 and so on. A null orgid is sent as an empty string.
	 */
	public void getReferValues(String orgid, String referTo,
			String condition,String pageIndex, String customerID) {
		commid = "WA00049";
		actionType = "getServiceContactorRefreValues";
		WAReqActionVO actionVO = WAReqActionVO
				.createCommonActionVO(actionType);

		actionVO.addPar("condition", condition);
		if (orgid == null) {
			orgid = "";
		}
		
		actionVO.addPar("orgid", orgid);
		actionVO.addPar("referto", referTo);
		actionVO.addPar("startline", pageIndex);
		actionVO.addPar("ispaging", "Y");
		// The caller's customerID goes out as the type parameter.
		actionVO.addPar("type", customerID);
		actionVO.addPar("count", "25");
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, commid, actionVO, this);		
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO(commid).actionList;
		// 因为只有一个，这里没有必要用循环
		Map dataMap = new HashMap();
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		ArchiveListVO archiveList = null;
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			if (resVO.flag != 0) { // 请求错误
				String errorDesc;
				if (resVO != null) {
					errorDesc = resVO.desc;
				} else {
					errorDesc = actionType
							+ context.getString(R.string.noDataReturn);
				}
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
				continue;
			}

			try {
				// The page is the archivelist entry of the first return value of the first
				// response; on any failure only the action type and a space are recorded.
				WAResStructVO structVO = resVO.responseList.get(0);
				Map<String, Object> contactorListVOMap = (Map<String, Object>) structVO.returnValue
						.get(0);
				archiveList = new ArchiveListVO();
				Map dataM = (Map) (contactorListVOMap.get("archivelist"));
				archiveList.setAttributes(dataM);

			} catch (Exception e) {
				partExceptionvo.getMessageList().add(
						actionType + " "
								);
				e.printStackTrace();
			}			

		}
		
		if (archiveList != null) {
			dataMap.put("inventory", archiveList);
		};
		
		// The map has one entry only when a page was parsed, so data wins over errors. Flag errors
		// come before parse errors, and if neither exists no message is sent.
		if (dataMap.size() == 1) {
			handler.sendMessage(makeMessage(OK, dataMap));
		} else if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
			dataMap.put("flagexception", flagpartExceptionvo);
			handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED,
					dataMap));
		} else if (partExceptionvo.getMessageList().size() != 0) {
			dataMap.put("exception", partExceptionvo);
			handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
		}
	}

	protected String getDefedActionType() {
		return "getReferInventoryValues";
	}

	protected String getDefedKeyOfDataList() {
		return "inventorylist";
	}

	@Override
	public void onRequestFailed(int code) {
		// Transport failures reach the handler as -10 with no data and the failure code in arg1;
		// the activity handles -10 like a success.
		int msgId = -10;
		Message msg = makeMessage(msgId, null);
		msg.arg1 = code;
		handler.sendMessage(msg);
	}
}
