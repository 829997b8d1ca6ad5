/*
 * Sends a form save built by CFSaveDataVO as component WA00049 and turns the per-action results
 * into one Handler message. A flag-0 action yields a SaveCFVOSuc read from "saverelatedata". A
 * flag-2 action ends processing at once with what 48. Any other result collects an error text.
 * After the loop, the success data and collected errors decide among OK, FLAG_PART_ACTION_FAILED
 * and PART_ACTION_FAILED.
 */
package wa.android.crm.relatedobject.dataprovider;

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
import wa.android.constants.CommonServers;
import wa.android.crm.commonform.data.CFSaveDataVO;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.commonform.data.SaveCFVOSuc;
import wa.android.libs.commonform.dataprovider.WAVORequester;
import wa.android.yonyoucrm.R;

public class ROMSaveDataRequester extends WAVORequester {
	public final static int MSG_CHANNEL_FAILED = -1;
	public final int OK = 2;
	public final int PART_ACTION_FAILED = 4;
	public final int FLAG_PART_ACTION_FAILED= 5;

	public ROMSaveDataRequester(BaseActivity content, Handler handler) {
		super(content, handler, 100);
	}

	public void request(CFSaveDataVO saveData,String clicksubtype,String actiontype) {
		// Building the request parameters is left to CFSaveDataVO.toWAParameter1, using the click
		// subtype and action type.
		request(CommonServers.getServerAddress(context)+CommonServers.SERVER_SERVLET_WA, "WA00049", saveData.toWAParameter1(clicksubtype,actiontype), this);

	}


	@Override
	public void onRequested(WARequestVO vo) {

		List<WAReqActionVO> listAction = vo.getReqComponentVO("WA00049").actionList;
		Map dataMap = new HashMap();
		ExceptionEncapsulationVO partExceptionvo = new ExceptionEncapsulationVO();
		ExceptionEncapsulationVO flagpartExceptionvo = new ExceptionEncapsulationVO();
		// Holds the result of the latest successful action, so a later success replaces an earlier
		// one.
		SaveCFVOSuc rra = null;

		for (WAReqActionVO action : listAction) {
			WAResActionVO resVO = action.resActionVO;
			String actionType = action.getActiontype();
			// 正常返回
			if (resVO != null && resVO.flag == 0) {
				try {
					WAResStructVO structVO = resVO.responseList.get(0);
					Map data = (Map) structVO.returnValue.get(0);
					rra = new SaveCFVOSuc();
					rra.setAttributes((Map) data.get("saverelatedata"));

				}catch (Exception e){
					// A parse failure records only the action type plus a space, which is later
					// reported as PART_ACTION_FAILED.
					partExceptionvo.getMessageList().add(actionType + " ");
					e.printStackTrace();
				}
			}else if(resVO != null && resVO.flag==2){
				WAResStructVO structVO = resVO.responseList.get(0);
				Map data = (Map) structVO.returnValue.get(0);
				rra = new SaveCFVOSuc();
				rra.setAttributes((Map) data.get("saverelatedata"));
				if (rra!=null){
					dataMap.put("saverelatedata", rra);
					dataMap.put("desc", resVO.desc);
				}
				handler.sendMessage(makeMessage(48, dataMap));
				return;
			} else {
				String errorDesc = null;
				if(resVO != null && resVO.desc!=null){
					errorDesc = resVO.desc;
				}else{
					errorDesc = actionType
							+ context.getResources().getString(
									R.string.noDataReturn);
				}

				flagpartExceptionvo.getFlagmessageList().add(errorDesc);
			}
		}
		// Only a successful action puts an entry in the map before the checks below.
		if(rra!=null){
			dataMap.put("saveformdata", rra);
		}

		// A size of 1 means only "saveformdata" is present. Example: one flag-0 action and one
		// failed action leave one flag error, so FLAG_PART_ACTION_FAILED is sent. Flag errors take
		// precedence over parse errors. With no actions at all, no message is sent.
		if (dataMap.size()==1 && flagpartExceptionvo.getFlagmessageList().size()==0
				&& partExceptionvo.getMessageList().size()==0) {
			handler.sendMessage(makeMessage(OK, dataMap));
		}else{
			if(flagpartExceptionvo.getFlagmessageList().size()!=0){
				dataMap.put("flagexception", flagpartExceptionvo);
				handler.sendMessage(makeMessage(FLAG_PART_ACTION_FAILED, dataMap));
			}else if(partExceptionvo.getMessageList().size()!=0){
				dataMap.put("exception", partExceptionvo);
				handler.sendMessage(makeMessage(PART_ACTION_FAILED, dataMap));
			}
		}



	}
	@Override
	public void onRequestFailed(int code) {
		// Network failures use what -99 and carry the failure code in arg1.
		Message msg = makeMessage(-99, null);
		msg.arg1 = code;
		handler.sendMessage(msg);
	}

}
