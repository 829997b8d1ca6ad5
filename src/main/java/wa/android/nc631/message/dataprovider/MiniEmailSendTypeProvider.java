package wa.android.nc631.message.dataprovider;

import wa.android.libs.commonform.data.ExceptionEncapsulationVO;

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
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.libs.contacts.R;
import wa.android.nc631.message.data.SendTypeVO;

/**
 * Fetches the list of send types for the mini mail form.
 */
public class MiniEmailSendTypeProvider extends WAVORequester {
	public static final int MSG_CHANNEL_FAILED = -1;
	public final int OK = 0;
	public final int PART_ACTION_FAILED = 4;
	public final int FLAG_PART_ACTION_FAILED = 5;

	public MiniEmailSendTypeProvider(BaseActivity content, Handler handler) {
		super(content, handler, 100);
	}

	public MiniEmailSendTypeProvider(BaseActivity content, Handler handler, int msgId) {
		super(content, handler, msgId);
	}

	public void getSendType(String url) {
		WARequestVO waARequestVO = new WARequestVO(this);
		WAReqActionVO actionVO1 = WAReqActionVO.createCommonActionVO("getCRMMiniMailSendType");
		waARequestVO.addWAActionVO("WA00049", actionVO1);
		request(url, waARequestVO);
	}

	@Override
	public void onRequested(WARequestVO iaRequestVO) {
		List<WAReqActionVO> listAction = iaRequestVO.getReqComponentVO("WA00049").actionList;
		Map dataMap = new HashMap();

		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		WAResActionVO resVO;
		String actionType;
		String errorDesc;
		SendTypeVO sendtype = null;
		for (WAReqActionVO action : listAction) {
			resVO = action.resActionVO;
			actionType = action.getActiontype();
			// A null response and a nonzero flag both end up in the flag failure list, with
			// different text.
			if (resVO != null) {
				if (resVO.flag == 0) {
					try {
						WAResStructVO structVO = resVO.responseList.get(0);

						if (actionType.equals("getCRMMiniMailSendType")) {
							@SuppressWarnings("unchecked")
							Map<String, Map> data = (Map<String, Map>) structVO.returnValue.get(0);
							sendtype = new SendTypeVO();
							// If "sendtypes" is absent, SendTypeVO receives null and keeps a null
							// list, but is still reported as OK.
							sendtype.setAttributes(data.get("sendtypes"));
						}

					} catch (Exception e) {

						partExceptionvo.getMessageList().add(actionType + " ");
						e.printStackTrace();
					}

				} else {
					errorDesc = resVO.desc;
					flagpartExceptionvo.getFlagmessageList().add(errorDesc);
				}
			} else {
				errorDesc = actionType + context.getResources().getString(R.string.noDataReturn);
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
			}
		}

		if (sendtype != null) {
			dataMap.put("sendtype", sendtype);
		}

		// Unlike the other providers, a successful result suppresses all failure messages, so at
		// most one message is sent per response.
		if (dataMap.size() != 0) {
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

		Message msg = makeMessage(-10, null);
		msg.arg1 = code;
		handler.sendMessage(msg);
	}
}
