/*
 * Sends one delete action for an event, tagged with its timestamp and the device's GPS position,
 * and reports the server's answer to the handler. onRequested walks the actions of the returned
 * request and sends one message per action. On success it sends OK (3) with an empty map;
 * otherwise it sends FLAG_PART_ACTION_FAILED with the error descriptions collected so far.
 */
package wa.android.crm.schedule.provider;

import android.os.Handler;

import java.util.ArrayList;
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

/**
 * Requests deletion of an event.
 */
public class EventDetailDeleteProvider extends WAVORequester {
	private List<String> remindTypeList;

	public EventDetailDeleteProvider(BaseActivity context, Handler handler) {
		super(context, handler, 100);
	}

	public EventDetailDeleteProvider(BaseActivity context, Handler handler, int messageNumber)
	{
		super(context, handler, messageNumber);
	}

	public static final int MSG_CHANNEL_FAILED = -1;
	public final int OK = 3;
	public final int PART_ACTION_FAILED = 4;
	public final int FLAG_PART_ACTION_FAILED = 5;

	// 业务逻辑
	private final String actionType = "deleteEventSFA";

	/**
	 * gpsInfoVO must be non-null because its getters are called directly. Null coordinates are
	 * sent as empty strings, so all three fields are always present.
	 */
	public void delEventDetail(String ts, String eventID,GpsInfoVO gpsInfoVO) {
		WARequestVO waRequestVO = new WARequestVO(this);
		final WAReqActionVO actionVO = WAReqActionVO
				.createCommonActionVO(actionType);
		actionVO.addPar("eventid", eventID);
		actionVO.addPar("ts", ts);
		actionVO.addPar("maclientid", "1");
		WAParValueVO paramVO = new WAParValueVO();
		WAParameterExt waParameterExt = new WAParameterExt();
		paramVO.addField("helevation",  gpsInfoVO.getHelevation()==null?"":gpsInfoVO.getHelevation());
		paramVO.addField("jlongitude", gpsInfoVO.getJlongitude() == null?"":gpsInfoVO.getJlongitude());
		paramVO.addField("wlatitude",  gpsInfoVO.getWlatitude() == null?"":gpsInfoVO.getWlatitude());
		WAParValueList paramListVO = new WAParValueList();
		paramListVO.addItem(paramVO);
		// The three GPS fields travel as a single-item value list wrapped in the "gpsinfo"
		// parameter group.
		waParameterExt = WAParameterExt.newWAParameterGroup("gpsinfo",
				paramListVO);
		actionVO.addPar(waParameterExt);
		waRequestVO.addWAActionVO("WA00049", actionVO);

		this.request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, waRequestVO);
	}

	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
		Map dataMap = new HashMap();

		String errorDesc;
		WAResActionVO resVO;
		String actionType;
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		remindTypeList = new ArrayList<String>();
		for (WAReqActionVO action : listAction) {
			resVO = action.resActionVO;
			actionType = action.getActiontype();
			if (resVO != null && resVO.flag == 0) {

				// Success sends the still-empty map, so the handler gets only the OK code.
				this.handler.sendMessage(makeMessage(OK, dataMap));
			} else {

				if (resVO != null) {
					errorDesc = resVO.desc;
				} else {
					// A missing response is reported as the action type followed by the app's
					// no-data string.
					errorDesc = actionType
							+ context.getResources().getString(
									R.string.noDataReturn);
				}
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);

				// Since errorDesc was just added, this branch is taken. The map carrying every
				// description gathered so far goes out with FLAG_PART_ACTION_FAILED.
				if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
					dataMap.put("flagexception", flagpartExceptionvo);
					this.handler
							.sendMessage(makeMessage(
									FLAG_PART_ACTION_FAILED, dataMap));
				} else if (partExceptionvo.getMessageList().size() != 0) {
					dataMap.put("exception", partExceptionvo);
					this.handler.sendMessage(makeMessage(
							PART_ACTION_FAILED, dataMap));
				}
			}
		}
	}

	public List<String> getRemindTypeList() {
		return remindTypeList;
	}

	public void setRemindTypeList(List<String> remindTypeList) {
		this.remindTypeList = remindTypeList;
	}
}
