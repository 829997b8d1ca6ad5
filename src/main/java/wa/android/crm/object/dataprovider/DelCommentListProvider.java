/*
 * Asks the WA server to delete one comment and reports the result to a Handler. delComment sends
 * the client id, the comment id and the device's GPS position as one "delComment" action under
 * component WA00049, with this provider as the callback. onRequested posts OK for each action
 * whose flag is 0. It then posts one FLAG_PART_ACTION_FAILED message carrying every collected
 * error description. onRequestFailed posts -10 with the error code.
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
import wa.android.libs.commonform.data.GpsInfoVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.yonyoucrm.R;

public class DelCommentListProvider extends WAVORequester {
	public final static int MSG_CHANNEL_FAILED = -1;
	/**
	 * Success what-code; here it is 0x0001, not the 0x0101 used by CommentListProvider.
	 */
	public final int OK = 0x0001;
	public final int PART_ACTION_FAILED = 4;
	public final int FLAG_PART_ACTION_FAILED = 5;

	public DelCommentListProvider(BaseActivity content, Handler handler){
		super(content, handler, 100);
	}

	public DelCommentListProvider(BaseActivity content, Handler handler, int msgid) {
		super(content, handler, msgid);
	}

	public void delComment(String clientid, String id, GpsInfoVO gpsInfo){
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("delComment");
		actionVO.addPar("id", id);
		actionVO.addPar("clientid", clientid);

		WAParValueVO paramVO = new WAParValueVO();
		// The coordinates go as a single row of the "gpslocation" group, keyed jlongitude,
		// helevation and wlatitude.
		paramVO.addField("jlongitude", gpsInfo.getJlongitude());
		paramVO.addField("helevation", gpsInfo.getHelevation());
		paramVO.addField("wlatitude", gpsInfo.getWlatitude());
		WAParValueList paramListVO = new WAParValueList();
		paramListVO.addItem(paramVO);
		WAParameterExt waParameterExt = WAParameterExt.newWAParameterGroup("gpslocation", paramListVO);
		actionVO.addPar(waParameterExt);

		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, "WA00049", actionVO, this);
	}

	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;

		Map dataMap = new HashMap();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		for (WAReqActionVO action : listAction) {

			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();

			if (resVO != null && resVO.flag == 0) {
					// OK is posted inside the loop, once per successful action, with a map that
					// holds no entries yet. A response with both successes and failures therefore
					// produces OK messages followed by a failure message.
					handler.sendMessage(makeMessage(OK, dataMap));
			} else {
					String errorDesc;
					if (resVO!=null) {
						errorDesc=resVO.desc;
					}else{
						errorDesc=actionType+context.getString(R.string.noDataReturn);
					}
					// Failures are collected rather than posted, so all descriptions reach the
					// Handler in one message after the loop.
					flagpartExceptionvo.getFlagmessageList().add(errorDesc);
			}
		}
		// Only server-flagged failures are reported here; when there are none, nothing more is
		// sent.
		if (flagpartExceptionvo.getFlagmessageList().size()!=0) {
			dataMap.put("flagexception", flagpartExceptionvo);
			handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
		}
	}
	
	@Override
	public void onRequestFailed(int code) {
		// Posts -10 with the failure code in arg1 and no payload.
		Message msg = makeMessage(-10, null);
		msg.arg1 = code;
		handler.sendMessage(msg);
	}
}
