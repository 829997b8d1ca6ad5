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
import wa.android.crm.commonform.data.AddressListVO;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.yonyoucrm.R;

/**
 * Fetches the addresses one level below a given address (contextid; empty for the countries) in a
 * country. Replies: 0 with "addresslist" (AddressListVO), 4 with "exception", 5 with
 * "flagexception".
 */
public class AddressProvider extends wa.android.libs.commonform.dataprovider.WAVORequester {
	public final int OK = 0;
	public final int PART_ACTION_FAILED = 4;
	public final int FLAG_PART_ACTION_FAILED = 5;
	private static final String COMPONENT = "WA00049";
	private static final String ACTION = "getLowerLevelAddressReferTo";

	public AddressProvider(BaseActivity context, Handler handler) {
		super(context, handler, 100);
	}

	public void getLowerLevelAddressReferTo(String contextid, String countryid) {
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(ACTION);
		actionVO.addPar("contextid", contextid == null ? "" : contextid);
		actionVO.addPar("countryid", countryid == null ? "" : countryid);
		request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA,
				COMPONENT, actionVO, this);
	}

	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO(COMPONENT).actionList;
		Map dataMap = new HashMap();
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		AddressListVO addresslist = null;
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			if (resVO != null && resVO.flag == 0) {
				try {
					WAResStructVO structVO = resVO.responseList.get(0);
					Map data = (Map) structVO.returnValue.get(0);
					addresslist = new AddressListVO();
					addresslist.setAttributes((Map) data.get("addresslist"));
				} catch (Exception e) {
					addresslist = null;
					partExceptionvo.getMessageList().add(actionType + " ");
					e.printStackTrace();
				}
			} else {
				flagpartExceptionvo.getFlagmessageList().add(resVO != null ? resVO.desc
						: actionType + context.getString(R.string.noDataReturn));
			}
		}
		if (addresslist != null) {
			dataMap.put("addresslist", addresslist);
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
	public void onRequestFailed(int errorCode) {
		Message msg = makeMessage(-10, null);
		msg.arg1 = errorCode;
		handler.sendMessage(msg);
	}
}
