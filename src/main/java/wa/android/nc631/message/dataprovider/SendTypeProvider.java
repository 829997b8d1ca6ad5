/*
 * Fetches the available send types from the server and hands them to the Handler. getSendType
 * queues one getYYSendType action under component WA00049 and calls the inherited request(url,
 * vo). onRequested parses the result into a SendTypeVO and sorts failures into two lists, server
 * flag errors and parse errors, which decide the message code sent. Transport failures arrive
 * through onRequestFailed as code -10.
 */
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

/*
 * 发送方式数据Provider
 * 
 */
public class SendTypeProvider extends WAVORequester {

	/**
	 * 消息通道: 失败
	 */
	public static final int MSG_CHANNEL_FAILED = -1;

	/**
	 * 消息通道: 成功
	 */
	public final int OK = 0;

	/**
	 * 消息通道: 部分成功
	 */
	public final int PART_ACTION_FAILED = 4;

	/**
	 * 消息通道: 部分成功
	 */
	public final int FLAG_PART_ACTION_FAILED = 5;

	public SendTypeProvider(BaseActivity content,
			Handler handler) {
		// Defaults the message id to 100 when the caller gives none.
		super(content, handler,100);
	}
	public SendTypeProvider(BaseActivity content,
			Handler handler, int msgId) {
		super(content, handler, msgId);
	}

	/**
	 * 查询发送方式
	 */
	public void getSendType(String url) {
		WARequestVO waARequestVO = new WARequestVO(this);

		WAReqActionVO actionVO1 = WAReqActionVO
				.createCommonActionVO("getYYSendType");
		waARequestVO.addWAActionVO("WA00049", actionVO1);
		request(url, waARequestVO);
	}

	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
		Map dataMap = new HashMap();
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		SendTypeVO sendtype = null;

		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			String errorDesc;

			if (resVO != null && resVO.flag == 0) {

				try {
					// The send types are read as the sendtypes map inside the first return value
					// of the first response struct. Any exception, such as an empty list or a
					// wrong type, records the action type as a parse error rather than ending the
					// walk.
					WAResStructVO structVO = resVO.responseList.get(0);

					if (actionType.equals("getYYSendType")) {
						Map sendtypesMap = (Map) ((Map) structVO.returnValue
								.get(0)).get("sendtypes");
						sendtype = new SendTypeVO();
						sendtype.setAttributes(sendtypesMap);
					}
				} catch (Exception e) {
					partExceptionvo.getMessageList().add(actionType + " ");
					e.printStackTrace();
				}

			} else {
				// FLAG描述异常
				if (resVO != null) {
					// A flag error keeps the server's desc. A missing response uses the action
					// type followed by the noDataReturn text.
					errorDesc = resVO.desc;

				} else {
					errorDesc = actionType
							+ context.getResources().getString(
									R.string.noDataReturn);
				}
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
			}
		}

		if (sendtype != null) {
			dataMap.put("sendtype", sendtype);
		}
		// sendtype is the only key put before this check, so size 1 means parsing worked and code
		// 0 goes out. Otherwise flag errors (code 5 with flagexception) take priority over parse
		// errors (code 4 with exception). With neither, nothing is sent.
		if (dataMap.size() == 1) {
			// 所有Action查询成功
			handler.sendMessage(makeMessage(OK, dataMap));

		} else {
			if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
				// FLAG异常
				dataMap.put("flagexception", flagpartExceptionvo);
				handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
			} else if (partExceptionvo.getMessageList().size() != 0) {
				// PART异常
				dataMap.put("exception", partExceptionvo);
				handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
			}
		}
	}

	@Override
	public void onRequestFailed(int errorCode) {
		// Transport failures go out as code -10 with the error code in arg1.
		Message msg = makeMessage(-10, null);
		msg.arg1 = errorCode;
		handler.sendMessage(msg);
	}

}
