/*
 * Requests one department's person list from the WA servlet and reports the outcome to the
 * caller's Handler. getDeptPsnList builds one action carrying the department id and any funinfo
 * parameters, and sends it under component "WA00048". When the reply arrives, onRequested walks
 * the returned actions and fills the shared personlist field. It then posts one message whose code
 * tells success, flag failure, parse failure or no data. A transport failure reaches
 * onRequestFailed instead.
 */
package wa.android.Contacts.dataprovider;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.Contacts.data.PersonListVO;
import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAParameterExt;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.network.WAResStructVO;
import wa.android.constants.CommonServers;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.libs.contacts.R;

public class DeptPsnListDataProvider extends WAVORequester {

	/**
	 * Codes handed to makeMessage so the handler can tell the outcomes apart; a transport failure
	 * uses -10 instead.
	 */
	public static final int OK = 0;
	public static final int PART_ACTION_FAILED = 4; // 数据异常
	public static final int FLAG_PART_ACTION_FAILED = 5;
	public static final int MSG_CHANNEL_NODATA = 6; // channel返回空
	/**
	 * Action type sent to the server and compared against each returned action in onRequested.
	 */
	public final static String GETDEPTPSN = "getDeptPsnList";
	/**
	 * The same id is used to add the action and to read the component back from the reply.
	 */
	private static String ComponentId = "WA00048";
	/**
	 * A single instance is reused, and the same object goes into dataMap on every success, so
	 * receivers of successive messages share it.
	 */
	private PersonListVO personlist = new PersonListVO();

	public DeptPsnListDataProvider(BaseActivity context, Handler handle,
			int opcode) {
		super(context, handle, opcode);
	}

	/**
	 * psndeptid is always added, while funinfo's "funinfo" parameters are added only when present;
	 * funinfo itself must not be null because getParams is called on it.
	 */
	private WAReqActionVO getDeptPsnListVO(String psndeptid, FunInfoVO funinfo) {
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("getDeptPsnList");
		actionVO.addPar("psndeptid", psndeptid);
		WAParameterExt listFuninfo  = funinfo.getParams("funinfo");
		if (listFuninfo != null) {
			actionVO.addPar(listFuninfo);
		}
		return actionVO;
	}

	/**
	 * This provider is passed into the request, and the reply comes back later through onRequested
	 * or onRequestFailed.
	 */
	public void getDeptPsnList(String psndeptid, FunInfoVO funinfo) {
		WARequestVO waRequestVO = new WARequestVO(this);
		WAReqActionVO actionVO = getDeptPsnListVO(psndeptid, funinfo);
		waRequestVO.addWAActionVO(ComponentId, actionVO);
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, waRequestVO);
	}

	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO(ComponentId).actionList;
		Map dataMap = new HashMap();

		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();

		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			// Only flag 0 counts as success; any other flag, or a missing response, goes to the
			// flag-error branch.
			if (resVO != null && resVO.flag == 0) {
				try {
					if (actionType.equals(GETDEPTPSN)) {

						// The payload must sit in the first struct's first return value under
						// "deptpsnlist"; a missing entry or a wrong type throws and is caught
						// below.
						WAResStructVO structVO = resVO.responseList.get(0);
						Map<String, Map> data = (Map<String, Map>) structVO.returnValue
								.get(0);
						personlist.setAttributes(data.get("deptpsnlist"));
						dataMap.put("personlist", personlist);

					}
				} catch (Exception e) {
					// On a read failure the list is emptied and the action name plus a localized
					// read-error text is recorded.
					personlist.clearList();
					partExceptionvo.getMessageList().add(
							actionType + context.getString(R.string.dataReadError));
					e.printStackTrace();
				}
			} else {

				personlist.clearList();
				String errorDesc;
				if (resVO != null) {
					errorDesc = resVO.desc;
				} else {
					errorDesc = actionType + context.getString(R.string.noDataReturn);
				}
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
			}
		}
		// Order of checks: parsed data wins, then flag errors, then read errors, then the empty
		// case. For example, one action with flag 1 and desc "x" leaves dataMap empty, so
		// FLAG_PART_ACTION_FAILED is sent with "flagexception" holding "x".
		if (dataMap.size() > 0) {
			handler.sendMessage(makeMessage(OK, dataMap));
		} else if (flagpartExceptionvo.getFlagmessageList().size() != 0) {// 数据flag不等于0
			dataMap.put("flagexception", flagpartExceptionvo);
			handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));

		} else if (partExceptionvo.getMessageList().size() != 0) {
			dataMap.put("exception", partExceptionvo);
			handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
		} else {
			handler.sendMessage(makeMessage(MSG_CHANNEL_NODATA, dataMap));// 返回空,
		}
	}

	@Override
	public void onRequestFailed(int code) {
		// No data is attached; the failure code travels in arg1.
		Message msg = makeMessage(-10, null);
		msg.arg1 = code;
		handler.sendMessage(msg);
	}
}
