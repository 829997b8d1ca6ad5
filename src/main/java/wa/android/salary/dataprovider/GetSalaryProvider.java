/*
 * Requests salary records for a time range and turns the server reply into Handler messages.
 * getSalary builds one getSalary action, with an optional salary password, and passes it to the
 * inherited request. onRequested reads each action's result, turns the returned maps into SalaryVO
 * trees and sorts outcomes into data, a password-needed marker, parse errors and server error
 * texts. One result map carries everything and may be sent twice: first with OK, then with a
 * failure code.
 */
package wa.android.salary.dataprovider;

import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.network.WAResStructVO;
import wa.android.constants.CommonServers;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.salary.data.SalaryVO;
import wa.android.yonyoucrm.R;

public class GetSalaryProvider extends WAVORequester {

	private static final String TAG = "GetSalaryProvider";

	/**
	 * The presence of this key in the OK map, with a one-space value, means the server answered
	 * flag 2 and wants a salary password.
	 */
	public static String KEY_NEED_PSWD = "needPassword";

	private static String ComponentId = "WA00049";
	private static String ACTION_TYPE_GETSALARY = "getSalary";

	public static final int OK = 0;

	public final static int PART_ACTION_FAILED = 4;

	public final static int FLAG_PART_ACTION_FAILED = 5;

	public GetSalaryProvider(BaseActivity context, Handler handler, int msgId) {
		super(context, handler, msgId);
	}

	public GetSalaryProvider(BaseActivity context, Handler handler) {
		this(context, handler, 100);
	}

	/**
	 * Sends no password and asks for a single period: getSalary(t, f) becomes getSalary("", t, t,
	 * f), so starttime and endtime are both t.
	 */
	public void getSalary(String time, FunInfoVO funInfo) {
		getSalary("", time, funInfo);
	}

	public void getSalary(String salarypswd, String time, FunInfoVO funInfo) {
		getSalary(salarypswd, time, time, funInfo);
	}

	public void getSalary(String salarypswd, String starttime, String endtime,
			FunInfoVO funInfo) {
		WARequestVO waRequestVO = new WARequestVO(this);

		WAReqActionVO actionVO = WAReqActionVO
				.createCommonActionVO(ACTION_TYPE_GETSALARY);
		// A null or empty password is left out of the action rather than sent empty.
		if (salarypswd != null && !salarypswd.equals("")) {
			actionVO.addPar("salarypswd", salarypswd);
		}
		actionVO.addPar("starttime", starttime);
		actionVO.addPar("endtime", endtime);
		actionVO.addPar(funInfo.getParams("funinfo"));

		waRequestVO.addWAActionVO(ComponentId, actionVO);
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, waRequestVO);
	}

	@SuppressWarnings({ "unchecked" })
	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO(ComponentId).actionList;
		// 返回完整记录
		List<SalaryVO> salarystructlist = null;
		// 记录信息异常返回
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		// 需要进一步信息处理返回
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		String salaryBeginTime = null;
		Map<String, Object> dataMap = new HashMap<String, Object>();
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();

			String errorDesc = "";

			if (resVO != null) {
				if (resVO.flag == 0) {
					if (ACTION_TYPE_GETSALARY.equals(actionType)) {
						try {
							WAResStructVO structVO = resVO.responseList.get(0);
							Map data = (Map) structVO.returnValue.get(0);
							salaryBeginTime = (String) data
									.get("salaryBeginTime");
							// This list is allocated after salaryBeginTime is read, so a later
							// failure leaves both set. If the reply lacks salarystructlist, the
							// loop throws on the null list, yet OK still goes out with the begin
							// time and an empty list, followed by PART_ACTION_FAILED.
							salarystructlist = new ArrayList<SalaryVO>();
							List<Map> tmpsalarystructlist = (List<Map>) data
									.get("salarystructlist");
							for (Map item : tmpsalarystructlist) {
								SalaryVO salaryVO = new SalaryVO();
								salaryVO.setAttributes(item);
								salarystructlist.add(salaryVO);
							}
						} catch (Exception e) {
							partExceptionvo.getMessageList().add(
									context.getResources().getString(
											R.string.return_data_error));
							e.printStackTrace();
						}
					}
				} else if (resVO.flag == 2) {
					// a salary password is required
					if (ACTION_TYPE_GETSALARY.equals(actionType)) {
						dataMap.put(KEY_NEED_PSWD, " ");
					}
				} else if (resVO.desc.length() != 0) {
					errorDesc = resVO.desc;
				} else {
					errorDesc = context.getResources().getString(
							R.string.noDataReturn);
				}
			}

			if (!errorDesc.equals("")) {
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
			}
		}
		if (salarystructlist != null) {
			dataMap.put("salarystructlist", salarystructlist);
		}
		if (salaryBeginTime != null) {
			dataMap.put("salaryBeginTime", salaryBeginTime);
		}
		// OK is sent whenever data, a begin time or the password marker was collected, even if a
		// failure message follows.
		if (dataMap.size() > 0) {
			handler.sendMessage(makeMessage(OK, dataMap));
		}

		// The exception entries are added to the same map instance already sent with OK.
		if (flagpartExceptionvo.getFlagmessageList().size() != 0) {

			dataMap.put(
					"flagexception",
					flagpartExceptionvo);
		}
		if (partExceptionvo.getMessageList().size() != 0) {
			dataMap.put("exception", partExceptionvo);
		}

		// At most one failure message is sent, and server error texts win over parse errors. For
		// example, flag 1 with desc "x" sends only FLAG_PART_ACTION_FAILED, with a map holding
		// just flagexception.
		if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
			handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
		} else if (partExceptionvo.getMessageList().size() != 0) {
			handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
		}
	}
}
