/*
 * Saves a comment on a record through the saveComment action of the WA00049 servlet component and
 * reports the result to the caller's Handler. saveComment sends the ids and text along with the
 * GPS position and function info as single-row parameter groups. The reply reaches onRequested
 * because this object is passed as the callback. Transport failures go to onRequestFailed.
 */
package wa.android.crm.object.dataprovider;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAParValueList;
import wa.android.common.network.WAParValueVO;
import wa.android.common.network.WAParameterExt;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.constants.CommonServers;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.GpsInfoVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.yonyoucrm.R;

public class SaveCommentProvider extends WAVORequester {

	/**
	 * Message codes sent to the handler; here OK is 1.
	 */
	final public int OK = 1;
	final public int PART_ACTION_FAILED = 4;
	final public int FLAG_PART_ACTION_FAILED = 5;
	final public static int MSG_CHANNEL_FAILED = -1;

	/**
	 * Uses 100 as the message id passed to the base requester.
	 */
	public SaveCommentProvider(BaseActivity content, Handler handler) {
		super(content, handler, 100);
	}

	public SaveCommentProvider(BaseActivity content, Handler handler, int msgId) {
		super(content, handler, msgId);
	}

	/**
	 * gpsInfo and funInfo are both read without null checks; subbnstype is always sent as an empty
	 * string, and bnstype comes from funInfo.getBnstype().
	 */
	public void saveComment(String clientid, String id, String commentid,
			String comment, GpsInfoVO gpsInfo, FunInfoVO funInfo) {
		WAReqActionVO actionVO = WAReqActionVO
				.createCommonActionVO("saveComment");
		actionVO.addPar("id", id);
		actionVO.addPar("clientid", clientid);
		actionVO.addPar("commentid", commentid);
		actionVO.addPar("comment", comment);
		WAParValueVO paramVO = new WAParValueVO();
		paramVO.addField("jlongitude", gpsInfo.getJlongitude());
		paramVO.addField("helevation", gpsInfo.getHelevation());
		paramVO.addField("wlatitude", gpsInfo.getWlatitude());
		WAParValueList paramListVO = new WAParValueList();
		paramListVO.addItem(paramVO);
		WAParameterExt waParameterExt = WAParameterExt.newWAParameterGroup(
				"gpslocation", paramListVO);
		actionVO.addPar(waParameterExt);
		WAParValueVO param = new WAParValueVO();
		param.addField("orgid", funInfo.getOrgid());
		param.addField("funcode", funInfo.getFuncode());
		param.addField("bnstype", funInfo.getBnstype());
		param.addField("winid", funInfo.getWinid());
		param.addField("subbnstype", "");
		WAParValueList paramList = new WAParValueList();
		paramList.addItem(param);
		WAParameterExt waParameter = WAParameterExt.newWAParameterGroup(
				"funinfo", paramList);
		actionVO.addPar(waParameter);
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, "WA00049", actionVO,
				this);
	}

	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO(
				"WA00049").actionList;
		Map dataMap = new HashMap();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			String errorDesc;
			if (resVO != null && resVO.flag == 0) {
				handler.sendMessage(makeMessage(OK, dataMap));
			} else {
				if (resVO != null) {
					errorDesc = resVO.desc;
				} else {
					// With no result object, the message is the action type followed by the
					// localized no-data text.
					errorDesc = actionType
							+ context.getString(R.string.noDataReturn);
				}
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
			}
		}
		// A reply that mixes successes and failures posts both OK and FLAG_PART_ACTION_FAILED; the
		// same dataMap instance is passed with both messages, and the failure step adds its entry
		// to it.
		if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
			dataMap.put("flagexception", flagpartExceptionvo);
			handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
		} 
	}

	/**
	 * Reports a transport-level failure as a message made from -10 with no data, carrying the
	 * failure code in arg1.
	 */
	@Override
	public void onRequestFailed(int code) {
		Message msg = makeMessage(-10, null);
		msg.arg1 = code;
		handler.sendMessage(msg);
	}

}
