/*
 * Builds action-track list requests and turns the server's reply into messages for the handler
 * given at construction. Both request methods send the action "getActionTrackList" under component
 * "WA00049"; they differ only in "depid" and "psnlist", one asking for the department-wide list
 * and the other for a chosen set of people. The reply arrives in onRequested, which sends OK_TRACK
 * with decoded GroupVO rows for each successful action and FAILED_SERVER_REFUSED for each failed
 * one, then OK_ALL only when nothing failed. A transport failure arrives in onRequestFailed
 * instead and becomes FAILED_CANNOT_CONNECT_SERVER.
 */
package wa.android.crm.actiontrack;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.network.WAResStructVO;
import wa.android.constants.CommonServers;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.nc631.message.data.PersonVO;
import wa.android.yonyoucrm.R;

public class getActionTrackProvider extends WAVORequester {
	/**
	 * Values of Message.what sent to the handler; the negative codes mark failures.
	 */
	public static final int OK_ALL = 10;
	public static final int OK_TRACK = 11;
	public static final int FAILED_SERVER_REFUSED = -1;
	public static final int FAILED_CANNOT_CONNECT_SERVER = -2;
	
	public getActionTrackProvider(BaseActivity content, Handler handler, int msgId) {
		super(content, handler, msgId);
	}

	public getActionTrackProvider(BaseActivity content, Handler handler) {
		// Passes 100 as the message id to the base requester.
		super(content, handler, 100);
	}

	public void getActionTrackDep(String bgtime,String edtime,String timezone) {
		
		WARequestVO waRequestVO = new WARequestVO(this);
		WAReqActionVO actionVO = WAReqActionVO
				.createCommonActionVO("getActionTrackList");
		actionVO.addPar("bgtime",bgtime);
		actionVO.addPar("edtime",edtime);
		actionVO.addPar("timezone",timezone);
		actionVO.addPar("depid","dep");
		actionVO.addPar("sortrule","1");
		// Department query: no person filter, so an empty list is sent.
		actionVO.addPar("psnlist",new ArrayList(0));
		waRequestVO.addWAActionVO("WA00049", actionVO);
		request(CommonServers.getServerAddress(context)+ CommonServers.SERVER_SERVLET_WA,
				waRequestVO);
	}
	public void getDataCondition(String bgtime,String edtime,String timezone,List<PersonVO> persons) {

		WARequestVO waRequestVO = new WARequestVO(this);
		WAReqActionVO actionVO = WAReqActionVO
				.createCommonActionVO("getActionTrackList");
		actionVO.addPar("bgtime",bgtime);
		actionVO.addPar("edtime",edtime);
		actionVO.addPar("timezone",timezone);
		// Person query: depid is left empty and the people are named in psnlist instead.
		actionVO.addPar("depid","");
		actionVO.addPar("sortrule","1");
		actionVO.addPar("psnlist",PersonVO.getStringListParams(persons));
		waRequestVO.addWAActionVO("WA00049", actionVO);
		request(CommonServers.getServerAddress(context)+ CommonServers.SERVER_SERVLET_WA,
				waRequestVO);
	}


	@Override
	public void onRequested(WARequestVO vo) {
		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
		boolean noError = true;
		WAResActionVO resVO = null;
		for (WAReqActionVO action : listAction) {
			resVO = action.resActionVO;
			String actionType = action.getActiontype();
			// Only flag 0 is treated as success; a null response also takes the failure branch.
			if (resVO != null && resVO.flag == 0) {
				try {
					WAResStructVO structVO = resVO.responseList.get(0);
					// Reads returnValue[0], then "actiontracklist", then "group"; a missing key or
					// wrong type throws, and the catch reports it as a data error.
					Map map = (Map) structVO.returnValue.get(0);
					map = (Map) map.get("actiontracklist");
					ArrayList<GroupVO> t = GroupVO.decodeList((List) map.get("group"));
					Message msg = handler.obtainMessage(OK_TRACK,t);
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					noError = false;
					String content = context.getString(R.string.return_data_error);
					Message msg = handler.obtainMessage(FAILED_SERVER_REFUSED,content);
					handler.sendMessage(msg);
					continue;
				}
			} else {
				noError =false;
				// The server's desc is used when present, otherwise the action type followed by
				// the no-data string.
				String content = resVO != null && resVO.desc != null ? resVO.desc : actionType
						+ context.getString(R.string.noDataReturn);
				Message msg = handler.obtainMessage(FAILED_SERVER_REFUSED,content);
				handler.sendMessage(msg);

			}// else
		}// for

		// With an empty action list noError stays true, so OK_ALL is sent without any OK_TRACK.
		if(noError) {
			handler.sendEmptyMessage(OK_ALL);
		}
	}

	@Override
	public void onRequestFailed(int responseState) {
		// The response state travels in arg1 of the message.
		Message msg = handler.obtainMessage(FAILED_CANNOT_CONNECT_SERVER,
				responseState, 0);
		handler.sendMessage(msg);
	}

}
