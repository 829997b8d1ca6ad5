/*
 * Sends salary password change and reset requests and reports their results to a Handler.
 * modifySalaryPswd sends the old and new passwords, while resetSalaryPswd sends only the function
 * info. onRequested marks each successful action with a key in a result map and collects error
 * texts for the rest. SalaryMainActivity's handler toasts for each marker key and shows the first
 * error text on FLAG_PART_ACTION_FAILED.
 */
package wa.android.salary.dataprovider;

import android.os.Handler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.constants.CommonServers;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.yonyoucrm.R;

public class SalaryPasswordProvider extends WAVORequester {

	private static final String TAG = "SalaryPasswordProvider";
	private static String ComponentId = "WA00049";

	public static final int OK = 0;

	private static String ACTION_TYPE_MODIFYSALARYPSWD = "modifySalaryPswd";
	private static String ACTION_TYPE_RESETSALARYPSWD = "resetSalaryPswd";

	/**
	 * These are marker keys put in the OK map with a one-space value; SalaryMainActivity's handler
	 * only checks whether each key is non-null.
	 */
	public static String KEY_PSW_MOD_RSLT = "passwordModRslt";
	public static String KEY_PSW_RST_RSLT = "passwordRstRslt";

	public final static int PART_ACTION_FAILED = 4;
	public final static int FLAG_PART_ACTION_FAILED = 5;

	public SalaryPasswordProvider(BaseActivity context, Handler handler,
			int msgId) {
		super(context, handler, msgId);
	}

	public SalaryPasswordProvider(BaseActivity context, Handler handler) {
		this(context, handler, 100);
	}

	/**
	 * Both passwords are added as given, with no empty check, unlike the optional password in
	 * GetSalaryProvider.getSalary.
	 */
	public void modifySalaryPswd(FunInfoVO funInfo, String oldpwd, String newpwd) {
		WARequestVO waRequestVO = new WARequestVO(this);

		WAReqActionVO actionVO = WAReqActionVO
				.createCommonActionVO(ACTION_TYPE_MODIFYSALARYPSWD);
		actionVO.addPar("oldpwd", oldpwd);
		actionVO.addPar("newpwd", newpwd);
		actionVO.addPar(funInfo.getParams("funinfo"));

		waRequestVO.addWAActionVO(ComponentId, actionVO);
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, waRequestVO);
	}

	public void resetSalaryPswd(FunInfoVO funInfo) {
		WARequestVO waRequestVO = new WARequestVO(this);

		WAReqActionVO actionVO = WAReqActionVO
				.createCommonActionVO(ACTION_TYPE_RESETSALARYPSWD);
		actionVO.addPar(funInfo.getParams("funinfo"));

		waRequestVO.addWAActionVO(ComponentId, actionVO);
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, waRequestVO);
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO(ComponentId).actionList;
		// 记录信息异常返回
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		// 需要进一步信息处理返回
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		Map<String, Object> dataMap = new HashMap<String, Object>();
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();

			String errorDesc = "";

			if (resVO != null) {
				// On success the action type picks the marker key. A successful action of any
				// other type adds nothing, and if it was the only action, no message is sent.
				if (resVO.flag == 0) {
					if (ACTION_TYPE_MODIFYSALARYPSWD.equals(actionType)) {
						dataMap.put(KEY_PSW_MOD_RSLT, " ");
					} else if (ACTION_TYPE_RESETSALARYPSWD
							.equals(actionType)) {
						dataMap.put(KEY_PSW_RST_RSLT, " ");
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

		// If one action succeeds and another fails in the same reply, OK is sent first and
		// FLAG_PART_ACTION_FAILED after it, both carrying this map.
		if (dataMap.size() > 0) {
			handler.sendMessage(makeMessage(OK, dataMap));
		}

		if (flagpartExceptionvo.getFlagmessageList().size() != 0) {

			dataMap.put(
					"flagexception",
					flagpartExceptionvo);
		}
		if (partExceptionvo.getMessageList().size() != 0) {
			dataMap.put("exception", partExceptionvo);
		}

		// The flag error branch comes first, so at most one failure message follows OK.
		if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
			handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
		} else if (partExceptionvo.getMessageList().size() != 0) {
			handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
		}
	}
}
