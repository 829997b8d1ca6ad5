/*
 * Fetches one page of users for an action from the server and reports the outcome to a Handler.
 * getActionUserList sends one request action, and the base requester answers through onRequested
 * or onRequestFailed. onRequested parses each action's first return value into a UserListVO, then
 * sends either OK with the list or a failure code with the collected messages.
 */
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
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.commonform.data.UserListVO;
import wa.android.yonyoucrm.R;

public class ActionUserListProvider extends wa.android.libs.commonform.dataprovider.WAVORequester {

	public final int OK = 0x0000;
	public static final int MSG_CHANNEL_FAILED = -1;
	public final int PART_ACTION_FAILED = 0x0004;
	public final int FLAG_PART_ACTION_FAILED = 0x0005;

	public ActionUserListProvider(BaseActivity content, Handler handler) {
		super(content, handler, 100);
	}

	public ActionUserListProvider(BaseActivity content, Handler handler, int msgId) {
		super(content, handler, msgId);
	}

	/**
	 * getActionUserList method 获取动作列表用户信息
	 * 
	 * @param orgid
	 *            组织id
	 * @param type
	 *            类型
	 * @param condition
	 *            查询条件
	 * @param depid
	 *            部门id
	 * @param startline
	 *            起始行
	 */
	public void getActionUserList(String orgid, String type, String condition, String depid, String startline) {
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("getActionUserList");
		actionVO.addPar("orgid", orgid);
		actionVO.addPar("type", type);
		actionVO.addPar("condition", condition);
		actionVO.addPar("depid", depid);
		actionVO.addPar("startline", startline);
		// The page size is fixed at 25 rows, and startline picks where the page begins.
		actionVO.addPar("count", "25");
		// The component id must match the one onRequested reads back.
		request(CommonServers.getServerAddress(context) + CommonServers.SERVER_SERVLET_WA,
				"WA00049", actionVO, this);
	}

	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
		Map dataMap = new HashMap();
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		// Holds the last successfully parsed list; later successes overwrite earlier ones.
		UserListVO rra = null;
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			// Flag 0 means success. A missing response struct or return value, or a wrong type,
			// throws and records the action type as a parse failure.
			if (resVO != null && resVO.flag == 0) {
				try {
					WAResStructVO structVO = resVO.responseList.get(0);
					Map<String, Map> data = (Map<String, Map>) structVO.returnValue.get(0);
					rra = new UserListVO();
					// The "userlist" entry is the map whose "user" list UserListVO reads.
					Map dataM = data.get("userlist");
					rra.setAttributes(dataM);
				} catch (Exception e) {
					partExceptionvo.getMessageList().add(actionType + " ");
					e.printStackTrace();
					continue;
				}
			} else {
				// A failing flag uses the server's description; a missing response uses the action
				// type plus a localized no-data text.
				String errorDesc;
				if (resVO != null) {
					errorDesc = resVO.desc;
				} else {
					errorDesc = actionType + context.getString(R.string.noDataReturn);
				}
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
			}
		}
		if (rra != null) {
			dataMap.put("userlist", rra);
		}

		// Any parsed list wins over errors, and flag errors rank above parse errors. With no
		// actions, no message is sent.
		if (dataMap.size() == 1) {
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
	public void onRequestFailed(int code) {
		// Transport failure: code -10, with the reason in arg1 and no data.
		Message msg = makeMessage(-10, null);
		msg.arg1 = code;
		handler.sendMessage(msg);
	}

}
