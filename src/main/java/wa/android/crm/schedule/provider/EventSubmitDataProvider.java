/*
 * Sends save requests for schedule events and turns the server's reply into handler messages.
 * saveNewEventSFA and saveOldEventSFA each build one action under component WA00049. That action
 * carries a fixed client id, a gpsinfo parameter group and the event detail parameters, and is
 * posted to the configured server servlet. onRequested later reads that component's actions and
 * posts one message per action to the handler given at construction: OK when the result flag is
 * zero, FLAG_PART_ACTION_FAILED otherwise.
 */
package wa.android.crm.schedule.provider;

import android.annotation.SuppressLint;
import android.os.Handler;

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
import wa.android.crm.schedule.data.EventDetailVO;
import wa.android.libs.commonform.data.GpsInfoVO;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.yonyoucrm.R;

public class EventSubmitDataProvider extends WAVORequester {

	public  static final int MSG_CHANNEL_FAILED = -1;
	/**
	 * Message codes passed to makeMessage; the receiving handler tells the outcomes apart by these
	 * values, so they must stay distinct.
	 */
	public final int OK = 6;
	public final int PART_ACTION_FAILED = 4;
	public final int FLAG_PART_ACTION_FAILED = 5;
	
	/**
	 * Action names sent to the server: the first is used by saveNewEventSFA, the second by
	 * saveOldEventSFA.
	 */
	private final String actionType1 = "saveNewEventSFA";
	private final String actionType2 = "saveOldEventSFA";

	/**
	 * Passes 100 as the message code to the base class; use the other constructor to choose a
	 * different one.
	 */
	public EventSubmitDataProvider(BaseActivity context, Handler handler) {
		super(context, handler, 100);
	}

	public EventSubmitDataProvider(BaseActivity context, Handler handler,
			int what) {
		super(context, handler, what);
	}

	@Override
	public void onRequested(WARequestVO vo) {
		// Only the WA00049 component is read, the same component both save methods fill.
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
		// One map is shared by every message sent in this call, so an entry put during an earlier
		// loop pass is still in the map carried by later messages.
		Map<String, Object> dataMap = new HashMap<String, Object>();
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			// A missing result counts as failure; only an explicit flag of 0 is success, and each
			// successful action sends its own OK message.
			if (resVO != null && resVO.flag == 0) {
				handler.sendMessage(makeMessage(OK, dataMap)); 
			} else {
				String errorDesc;
				// Prefer the server's description; without any result, build one from the action
				// type followed by the no-data string resource.
				if (resVO != null)
					errorDesc = resVO.desc;
				else
					errorDesc = actionType
							+ context.getResources().getString(R.string.noDataReturn);
				// The same exception object collects descriptions across all failing actions, so
				// after two failures its list holds both texts.
				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
				if (flagpartExceptionvo.getFlagmessageList().size() != 0) {
					dataMap.put("flagexception", flagpartExceptionvo);
					handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
				} else if (partExceptionvo.getMessageList().size() != 0) {
					dataMap.put("exception", partExceptionvo);
					handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
				}
			}
		}

	}

	@SuppressLint("SimpleDateFormat")
	public void saveOldEventSFA(String eventID,GpsInfoVO gpsInfoVO,EventDetailVO eventDetailVO) {
		// The request is built with this provider as its owner, and its single action is filed
		// under WA00049, the component onRequested reads back.
		WARequestVO waRequestVO = new WARequestVO(this);
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(actionType2);
			actionVO.addPar("eventid", eventID);
			// Fixed values sent with every update: the timezone offset text, client id and
			// repeat-event flag; ts is taken from the event detail, so eventDetailVO must be
			// non-null.
			actionVO.addPar("timezone", "08:00");
			actionVO.addPar("ts", eventDetailVO.getTs());
			actionVO.addPar("maclientid", "1");
			actionVO.addPar("repeateventopenby", "1");
			
			WAParValueVO paramVO=new WAParValueVO();
			new WAParameterExt();
			// Missing coordinates are sent as empty strings rather than null; gpsInfoVO itself
			// must not be null.
			paramVO.addField("helevation",  gpsInfoVO.getHelevation()==null?"":gpsInfoVO.getHelevation());
			paramVO.addField("jlongitude",  gpsInfoVO.getJlongitude()==null?"":gpsInfoVO.getJlongitude());
			paramVO.addField("wlatitude",  gpsInfoVO.getWlatitude()==null?"":gpsInfoVO.getWlatitude());
			
			// The single coordinate record is wrapped in a list so it can be attached as a
			// parameter group named gpsinfo.
			WAParValueList paramListVO = new WAParValueList();
			paramListVO.addItem(paramVO);
			WAParameterExt waParameterExt = WAParameterExt.newWAParameterGroup("gpsinfo", paramListVO);
			actionVO.addPar(waParameterExt);
     
			// Event fields are appended after the GPS group.
			actionVO.addPar(eventDetailVO.toParam());
		waRequestVO.addWAActionVO("WA00049", actionVO);

		// The target URL is the configured server address plus the WA servlet path, looked up from
		// the context on each call.
		request(CommonServers.getServerAddress(context)
				+ CommonServers.SERVER_SERVLET_WA, waRequestVO);

	}
	
	/**
	 * Builds the same request as saveOldEventSFA under the new-event action name, but without the
	 * eventid, timezone, ts and repeateventopenby parameters; both arguments must be non-null.
	 */
	public void saveNewEventSFA(GpsInfoVO gpsInfoVO,EventDetailVO eventDetailVO) {
		WARequestVO waRequestVO = new WARequestVO(this);
		WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO(actionType1);
		actionVO.addPar("maclientid", "1");
		
		WAParValueVO paramVO=new WAParValueVO();
		new WAParameterExt();
		paramVO.addField("helevation",  gpsInfoVO.getHelevation()==null?"":gpsInfoVO.getHelevation());
		paramVO.addField("jlongitude",  gpsInfoVO.getJlongitude()==null?"":gpsInfoVO.getJlongitude());
		paramVO.addField("wlatitude",  gpsInfoVO.getWlatitude()==null?"":gpsInfoVO.getWlatitude());
		
		WAParValueList paramListVO = new WAParValueList();
		paramListVO.addItem(paramVO);
		WAParameterExt waParameterExt = WAParameterExt.newWAParameterGroup("gpsinfo", paramListVO);
		actionVO.addPar(waParameterExt);
		
		actionVO.addPar(eventDetailVO.toParam());
		
		waRequestVO.addWAActionVO("WA00049", actionVO);
		
		request(CommonServers.getServerAddress(context)
		+ CommonServers.SERVER_SERVLET_WA, waRequestVO);
		
	}
}
