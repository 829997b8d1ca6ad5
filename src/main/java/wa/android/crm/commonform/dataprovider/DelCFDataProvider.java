/*
 * Asks the WA servlet to delete one object and reports the outcome to a Handler. The request
 * carries the caller's action type, the object id, the device GPS position and a single funinfo
 * entry. Success is posted from inside the response loop as each action succeeds, while
 * server-reported failures are gathered and posted once after the loop.
 */
package wa.android.crm.commonform.dataprovider;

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
import wa.android.yonyoucrm.R;

public class DelCFDataProvider extends wa.android.libs.commonform.dataprovider.WAVORequester {

	public DelCFDataProvider(BaseActivity content, Handler handler) {
		super(content, handler, 100);
	}

	public DelCFDataProvider(BaseActivity content, Handler handler, int msgId) {
		super(content, handler, msgId);
	}

	public static final int MSG_CHANNEL_FAILED = -1;
	/**
	 * 1 is the success code for most delete actions. Code 6 and the failure codes 5 and -10 appear
	 * as literals in the methods below.
	 */
	public final int OK = 1;
	public final int PART_ACTION_FAILED = 4;
	public final int FLAG_PART_ACTION_FAILED = 5;

	/**
	 * actiontype becomes the server action name and later decides the success code. gpsinfo and
	 * funInfo are dereferenced, so both must be non-null.
	 */
	public void delObject(String actiontype, String clientid, String id, FunInfoVO funInfo, GpsInfoVO gpsinfo) {
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(actiontype);
		
		actionVO.addPar("clientid", clientid);
		actionVO.addPar("id", id);

		WAParValueVO paramVO = new WAParValueVO();
		// Longitude, elevation and latitude go as a one-item "gpslocation" group.
		paramVO.addField("jlongitude", gpsinfo.getJlongitude());
		paramVO.addField("helevation", gpsinfo.getHelevation());
		paramVO.addField("wlatitude", gpsinfo.getWlatitude());

		WAParValueList paramListVO = new WAParValueList();
		paramListVO.addItem(paramVO);
		WAParameterExt waParameterExt = WAParameterExt
				.newWAParameterGroup("gpslocation", paramListVO);
		actionVO.addPar(waParameterExt);

		WAParValueVO param = new WAParValueVO();
		param.addField("orgid", funInfo.getOrgid());
		param.addField("funcode", funInfo.getFuncode());
		param.addField("bnstype", funInfo.getBnstype());
		param.addField("winid", funInfo.getWinid());
		// subbnstype is sent as an empty string instead of a value from funInfo.
		param.addField("subbnstype", "");

		WAParValueList paramlist = new WAParValueList();
		paramlist.addItem(param);
		WAParameterExt waParameter = WAParameterExt
				.newWAParameterGroup("funinfo", paramlist);
		actionVO.addPar(waParameter);

		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, "WA00049",
				actionVO, this);
	}

	@Override
	public void onRequested(WARequestVO vo) {
		// 按componentID获取list

		List<WAReqActionVO> listAction = vo
				.getReqComponentVO("WA00049").actionList;
		Map<String, Object> dataMap = new HashMap<String, Object>();
		// 用来存放异常的信息
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();

		for (WAReqActionVO action : listAction) {

			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();

			// A flag of 0 counts as a successful delete; nothing in the response body is read.
			if (resVO.flag == 0) {
				try {
					dataMap.put("delok", true);
					
					// "delBOObject" and "delSeviceOrder" get code 6 and every other action type
					// gets 1; both carry "delok" set to true.
					if(!actionType.equals("delBOObject") && !actionType.equals("delSeviceOrder"))
						handler.sendMessage(makeMessage(1, dataMap));
					else
						handler.sendMessage(makeMessage(6, dataMap));

				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				String errorDesc;
				if (resVO != null)
					errorDesc = resVO.desc;
				else
					errorDesc = actionType
							+ context.getString(R.string.noDataReturn);
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
			}
		}// end for

		// Sent after any success messages already posted, so a response that mixes outcomes
		// delivers both codes.
		if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
			dataMap.put("flagexception", flagpartExceptionvo);
			handler.sendMessage(makeMessage(
					5, dataMap));
		} 
	}

	/**
	 * Channel-level failure: posts code -10 with no data and the failure code in arg1.
	 */
	@Override
	public void onRequestFailed(int code) {
		Message msg = makeMessage(-10, null);
		msg.arg1 = code;
		handler.sendMessage(msg);
	}
}
