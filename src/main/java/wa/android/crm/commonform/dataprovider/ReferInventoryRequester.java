package wa.android.crm.commonform.dataprovider;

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
import wa.android.yonyoucrm.R;

/**
 * Fetches one page (25 rows) of inventory refer values. Subclasses change the action
 * (getDefedActionType) and the key of the reply list (getDefedKeyOfDataList). The page goes to the
 * handler as 0 with "inventory" (ArchiveListVO), like ReferValuesRequester's.
 */
public class ReferInventoryRequester extends wa.android.libs.commonform.dataprovider.WAVORequester {
	public final int OK = 0;
	public final int PART_ACTION_FAILED = 4;
	public final int FLAG_PART_ACTION_FAILED = 5;
	private static final String COMPONENT = "WA00049";

	public ReferInventoryRequester(BaseActivity context, Handler handler, int msgId) {
		super(context, handler, msgId);
	}

	public void getReferInventoryValues(String orgid, String referTo, String condition, String pageIndex) {
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(getDefedActionType());
		actionVO.addPar("condition", condition);
		actionVO.addPar("orgid", (orgid == null) ? "" : orgid);
		actionVO.addPar("referto", referTo);
		actionVO.addPar("startline", pageIndex);
		actionVO.addPar("ispaging", "Y");
		actionVO.addPar("count", "25");
		request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA,
				COMPONENT, actionVO, this);
	}

	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO(COMPONENT).actionList;
		Map dataMap = new HashMap();
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		ArchiveListVO archiveList = null;
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			if (resVO != null && resVO.flag == 0) {
				try {
					WAResStructVO structVO = resVO.responseList.get(0);
					Map data = (Map) structVO.returnValue.get(0);
					archiveList = new ArchiveListVO();
					archiveList.setAttributes((Map) data.get(getDefedKeyOfDataList()));
				} catch (Exception e) {
					archiveList = null;
					partExceptionvo.getMessageList().add(actionType + " ");
					e.printStackTrace();
				}
			} else {
				flagpartExceptionvo.getFlagmessageList().add(resVO != null ? resVO.desc
						: actionType + context.getString(R.string.noDataReturn));
			}
		}
		if (archiveList != null) {
			dataMap.put("inventory", archiveList);
			handler.sendMessage(makeMessage(OK, dataMap));
		} else if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
			dataMap.put("flagexception", flagpartExceptionvo);
			handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
		} else if (partExceptionvo.getMessageList().size() != 0) {
			dataMap.put("exception", partExceptionvo);
			handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
		}
	}

	@Override
	public void onRequestFailed(int result) {
		Message msg = makeMessage(-10, null);
		msg.arg1 = result;
		handler.sendMessage(msg);
	}

	protected String getDefedActionType() {
		return "getReferInventoryValues";
	}

	protected String getDefedKeyOfDataList() {
		return "inventorylist";
	}
}
